/*
 * Loads and saves the report server's settings as XML. getReportServerManager picks a parameter
 * file from several candidate paths and hands it to readXMLFile. readXML dispatches each child
 * element by tag name to the basic and session settings, the web attributes, the printer groups,
 * the printer aliases or the global parameters. writeXML emits the same tag names, so any rename
 * has to be made on both sides.
 */
package com.fr.web.config;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.util.ListMap;
import com.fr.report.ReportWebAttr;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 负责读取报表服务器的参数的管理器。
 *
 */
public class ReportServerManager extends XMLFileManager{
	/**
	 * Candidates are tried in order and the first that exists wins: resources under the root, then
	 * ../Resources, then ../Resources with a lowercase name, then the root, then the root with a
	 * lowercase name. If none exists, the last candidate is still passed on. realRootPath is
	 * concatenated as is, so it needs a trailing separator; a root of /app/ tries
	 * /app/resources/ReportServerParameter.rxml first.
	 */
	public static ReportServerManager getReportServerManager(String realRootPath) {
		// 文件名为“ReportServerParameter.rxml”，但某些Web服务器区分大小写，
		// 故依次尝试多个位置和小写文件名。
		String parameter_temp = "ReportServerParameter.rxml";
		File file = new File(realRootPath + "resources" + File.separator + parameter_temp);
		if (!file.exists()){
			file = new File(realRootPath + "../Resources" + File.separator + parameter_temp);
		}
		
		//尝试小写文件名及根目录
		if (!file.exists()){
			file = new File(realRootPath + "../Resources" + File.separator + parameter_temp.toLowerCase());
			if (!file.exists()){
				file = new File(realRootPath + parameter_temp);
				if(!file.exists()){
					file = new File(realRootPath + parameter_temp.toLowerCase());
				}
			}
		}

		ReportServerManager rsm = new ReportServerManager();
		rsm.readXMLFile(file);
		return rsm;
	
	}
	
	/**
	 *  读取指定的xml节点.
	 */
	public void readXML(Element parentElem) {

				NodeList nl = parentElem.getChildNodes();

				for (int i = 0; i < nl.getLength(); i++) {
					Node n = nl.item(i);
					// Only element children count, so text and comment nodes are skipped. Tag
					// names that match no branch are ignored.
					if (n instanceof Element) {
						Element tmpElem = (Element) n;

						String nodeName = tmpElem.getNodeName();

						String tmpVal = null;
						if (nodeName.equals("BasicManager")) {
							// Each attribute is optional, and a missing one keeps the current
							// value, such as the default of 36. A non-numeric value makes
							// Integer.parseInt throw NumberFormatException, which ends the read
							// before later elements are handled.
							tmpVal = BaseUtils.getAttrValue(tmpElem, "maxReportletCount");
							if (tmpVal != null) {
								basicManager.setMaxReportletCount(Integer.parseInt(tmpVal));
							}
							tmpVal = BaseUtils.getAttrValue(tmpElem, "serverCharacterEncoding");
							if (tmpVal != null) {
								basicManager.setServerCharacterEncoding(tmpVal);
							}
							tmpVal = BaseUtils.getAttrValue(tmpElem, "browserCharacterEncoding");
							if (tmpVal != null) {
								basicManager.setBrowserCharacterEncoding(tmpVal);
							}
						}else if (nodeName.equals("SessionManager")) {
							tmpVal = BaseUtils.getAttrValue(tmpElem, "maxSessionCount");
							if (tmpVal != null) {
								sessionManager.setMaxSessionCount(Integer.parseInt(tmpVal));
							}
							tmpVal = BaseUtils.getAttrValue(tmpElem, "sessionTimeout");
							if (tmpVal != null) {
								sessionManager.setSessionTimeout(Long.parseLong(tmpVal));
							}
						}  else if (nodeName.equals("PrinterAlias")) {
							// The printer and parameter readers clear their target first, so each
							// such element replaces what was loaded before.
							printerAliasReadXML(printerAliasListMap, tmpElem);
						} else if (nodeName.equals("PrinterGroups")) {
							printerListMapReadXML(printerGroupListMap, tmpElem);
						} else if (nodeName.equals("GlobeParameters")) {
							globeParametersReadXML(globeParameters, tmpElem);
						} else if (nodeName.equals("ServerPrinter")) {
						} else if (nodeName.equals("EmailManager")) {
						} else if (nodeName.equals("ToolbarManager")) {
							//旧版本的节点，忽略
						} else if (nodeName.equals("ReportWebAttr")) {
							reportWebAttr.readXML(tmpElem);
						}
					}

				}
			}

		
		/**
		 * A Group without a key attribute is skipped entirely. Each Printer child with text adds
		 * one name, and a keyed Group with no printers still gets an empty list.
		 */
		private void printerListMapReadXML(ListMap printerListMap,
				Element parentElem) {
			printerListMap.clear();

			NodeList nl = parentElem.getChildNodes();

			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				if (n instanceof Element) {
					Element tmpElem = (Element) n;

					String nodeName = tmpElem.getNodeName();

					String tmpVal = null;
					if (nodeName.equals("Group")) {
						tmpVal = BaseUtils.getAttrValue(tmpElem, "key");
						if (tmpVal != null) {
							String key = tmpVal;

							List valueList = new ArrayList();

							NodeList subNodeList = tmpElem.getChildNodes();
							int len = subNodeList.getLength();
							for (int j = 0; j < len; j++) {

								Node subNode = subNodeList.item(j);
								if (subNode instanceof Element) {
									Element subElem = (Element) subNode;
									String subNodeName = subElem.getNodeName();

									if (subNodeName.equals("Printer")) {
										tmpVal = BaseUtils
												.getElementValue(subElem);
										if (tmpVal != null) {
											valueList.add(tmpVal);
										}
									}
								}
							}
							printerListMap.put(key, valueList);
						}
					}
				}
			}
		}

		/**
		 * An entry is stored only when both alias and orgName are present, so a Printer element
		 * with just one of them is dropped.
		 */
		private void printerAliasReadXML(ListMap printAliasMap,
				Element parentElem) {
			printAliasMap.clear();

			NodeList nl = parentElem.getChildNodes();

			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				if (n instanceof Element) {
					Element tmpElem = (Element) n;

					String nodeName = tmpElem.getNodeName();

					String tmpVal = null;
					if (nodeName.equals("Printer")) {
						String alias = null;
						String orgName = null;
						tmpVal = BaseUtils.getAttrValue(tmpElem, "alias");
						if (tmpVal != null) {
							alias = tmpVal;
						}
						tmpVal = BaseUtils.getAttrValue(tmpElem, "orgName");
						if (tmpVal != null) {
							orgName = tmpVal;
						}

						if (alias != null && orgName != null) {
							printAliasMap.put(alias, orgName);
						}
					}

				}
			}
		}

		/**
		 * Each Parameter child becomes a new DefaultParameter that reads itself from the element,
		 * and these are appended in document order.
		 */
		private void globeParametersReadXML(List globeParametersList,
				Element parentElem) {
			globeParametersList.clear();

			NodeList nl = parentElem.getChildNodes();

			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				if (n instanceof Element) {
					Element tmpElem = (Element) n;

					String nodeName = tmpElem.getNodeName();

					if (nodeName.equals("Parameter")) {

						DefaultParameter para = new DefaultParameter();
						para.readXML(tmpElem);

						globeParametersList.add(para);
					}
				}
			}

		}

		/**
		 *  写出xml数据
		 */
		public void writeXML(PrintWriter writer) {
			writer.println("<ReportServerParameter>");
			// Values come through the getters, so an unset encoding is written as its resolved
			// default, for example UTF-8, and is then fixed on the next load.
			writer.println("<BasicManager maxReportletCount=\"" + basicManager.getMaxReportletCount() + "\""+ " serverCharacterEncoding=\""+basicManager.getServerCharacterEncoding()+"\""+" browserCharacterEncoding=\""+basicManager.getBrowserCharacterEncoding()+"\" />");
			
			writer.println("<SessionManager maxSessionCount=\""+sessionManager.getMaxSessionCount()+"\""+" sessionTimeout=\""+sessionManager.getSessionTimeout()+"\" />");
			
			writer.println("<ReportWebAttr>");
			// The flag is set on the live object before writing, so calling writeXML also changes
			// the ReportWebAttr that getReportWebAttr returns.
			reportWebAttr.setSpecifiedToolbar(true);
			reportWebAttr.writeXML(writer);
			writer.println("</ReportWebAttr>");

			// When there are no groups, the wrapper element is left out. readXML then leaves the
			// group map untouched, because no PrinterGroups element arrives.
			Set set = printerGroupListMap.keySet();
			if (set != null) {
				Object[] object = set.toArray();
				int len = object.length;
						
				if (len > 0) {
					writer.println("<PrinterGroups>");
					for (int i = 0; i < object.length; i++) {
						Object key = object[i];
						writer.println("<Group key=\"" + key.toString() + "\">");
						List printerList = (List) printerGroupListMap.get(key);
						int listSize = printerList.size();
						for (int j =0; j < listSize; j++) {
							// Names are wrapped in CDATA and read back as element text by
							// printerListMapReadXML. Group keys and aliases are written into
							// attributes unchanged.
							writer
									.println("<Printer><![CDATA["
											+ printerList.get(j).toString()
											+ "]]></Printer>");
						}
						writer.println("</Group>");
					}
					writer.println("</PrinterGroups>");
				}
			}

			Set set2 = printerAliasListMap.keySet();
			if (set2 != null) {
				Object[] object2 = set2.toArray();
				int len2 = object2.length;
				if (len2 > 0) {
					writer.println("<PrinterAlias>");
					for (int i = 0; i < len2; i++) {
						Object alias = object2[i];
						// The cast expects String values, which is what printerAliasReadXML
						// stores.
						String orgName = (String) printerAliasListMap.get(alias);
						writer.print("<Printer alias=\"" + alias.toString()
								+ "\"");
						writer.print(" orgName=\"" + orgName + "\"/>");
					}
					writer.println("</PrinterAlias>");
				}
			}


			// Each entry writes its own element, which globeParametersReadXML reads back as a
			// DefaultParameter. Every entry must be a Parameter for the cast to succeed.
			if(globeParameters.size() > 0 ) {
				writer.println("<GlobeParameters>");
				for(int i = 0; i < globeParameters.size(); i++) {
					((Parameter)globeParameters.get(i)).writeXML(writer);
				}
				writer.println("</GlobeParameters>");
			}
			writer.println("</ReportServerParameter>");	
		}

		/**
		 * Each getter returns the held object itself, so changes made through it appear in the
		 * next writeXML output.
		 */
		public BasicManager getBasicManager() {
			return basicManager;
		}
		public void setBasicManager(BasicManager basicManager) {
			this.basicManager = basicManager;
		}
		public SessionManager getSessionManager() {
			return sessionManager;
		}
		public void setSessionManager(SessionManager sessionManager) {
			this.sessionManager = sessionManager;
		}
		public ReportWebAttr getReportWebAttr() {
			return reportWebAttr;
		}
		public void setReportWebAttr(ReportWebAttr reportWebAttr) {
			this.reportWebAttr = reportWebAttr;
		}
		public CacheManager getCacheManager() {
			return cacheManager;
		}
		public void setCacheManager(CacheManager cacheManager) {
			this.cacheManager = cacheManager;
		}
		public ListMap getPrinterGroupListMap() {
			return printerGroupListMap;
		}
		public void setPrinterGroupListMap(ListMap printerGroupListMap) {
			this.printerGroupListMap = printerGroupListMap;
		}
		public ListMap getPrinterAliasListMap() {
			return printerAliasListMap;
		}
		public void setPrinterAliasListMap(ListMap printerAliasListMap) {
			this.printerAliasListMap = printerAliasListMap;
		}
		public List getGlobeParameters() {
			return globeParameters;
		}
		public void setGlobeParameters(List globeParameters) {
			this.globeParameters = globeParameters;
		}
		
		/**
		 * These are created eagerly so that readXML and writeXML can use them without null checks.
		 */
		private BasicManager basicManager= new BasicManager();
		private SessionManager sessionManager= new SessionManager();
		private ReportWebAttr reportWebAttr = new ReportWebAttr() ;
		private CacheManager cacheManager= new CacheManager();

		private ListMap printerGroupListMap = new ListMap();
		private ListMap printerAliasListMap = new ListMap();
		private List globeParameters = new ArrayList();

}

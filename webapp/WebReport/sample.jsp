<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/fr.tld" prefix="fr" %>
<fr:init id="sample" reportlet="sample.cpt" body="page"><fr:parameter name="title" value="Sample"/></fr:init>
<html>
<head>
<title>Sample report</title>
<fr:head id="sample"/>
</head>
<body>
<fr:toolbar id="sample"/>
<fr:button id="sample" action="previous" caption="Previous"/>
<fr:button id="sample" action="next" caption="Next"/>
<fr:button id="sample" action="excel" caption="Excel"/>
<fr:body id="sample"/>
</body>
</html>

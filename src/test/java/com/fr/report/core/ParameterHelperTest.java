/*
 * Puts a server parameter file declaring one global parameter under WEB-INF/resources of a temp
 * folder and points the core context's realPath at that folder. A new sheet's getParameters is
 * called twice, and the second call must still report one parameter, so the global is not added
 * again. realPath belongs to a shared singleton context, so finally restores its earlier value.
 */
package com.fr.report.core;

import static org.junit.Assert.assertEquals;

import com.fr.base.core.FRCoreContext;
import com.fr.report.WorkSheet;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParameterHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Each preview gathers a sheet's parameters again; the server's globals are added once. */
	@Test
	public void globalParametersAreAddedOnce() throws Exception {
		File resources = folder.newFolder("WEB-INF", "resources");
		FileWriter writer = new FileWriter(new File(resources, "ReportServerParameter.rxml"));
		writer.write("<ReportServerParameter><GlobeParameters><Parameter name=\"region\"/></GlobeParameters></ReportServerParameter>");
		writer.close();
		FRCoreContext context = FRCoreContext.getFRCoreContext();
		Field realPath = FRCoreContext.class.getDeclaredField("realPath");
		// realPath is private. Reading it by reflection lets finally put back the exact earlier
		// value.
		realPath.setAccessible(true);
		Object oldRealPath = realPath.get(context);
		context.setRealPath(folder.getRoot().getPath());
		try {
			WorkSheet workSheet = new WorkSheet();
			// First call, whose result is ignored. Only the second call's count is checked.
			workSheet.getParameters();
			assertEquals(1, workSheet.getParameters().length);
			assertEquals(1, workSheet.getFormulaParameters().length);
		} finally {
			realPath.set(context, oldRealPath);
		}
	}
}

/*
 * Points the shared core context's cache directory at a temporary folder and builds a ReportState
 * there. The test then deletes the state's cache file, undoes to that state, and checks that the
 * pane still shows its original sheet. The finally block restores the previous directory so later
 * tests see the context unchanged.
 */
package com.fr.cell.undo;

import static org.junit.Assert.assertSame;

import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;
import com.fr.report.FloatElement;
import com.fr.report.WorkSheet;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportStateEditTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Undo to a state whose cache file is gone keeps the report that is shown. */
	@Test
	public void unreadableStateLeavesTheReport() throws Exception {
		FRCoreContext context = FRCoreContext.getFRCoreContext();
		File cacheDirectory = context.getCacheDirectory();
		context.setCacheDirectory(folder.getRoot());
		try {
			WorkSheet workSheet = new WorkSheet();
			workSheet.addFloatElement(new FloatElement());
			JWorkSheet pane = new JWorkSheet(workSheet);
			ReportState state = new ReportState(new WorkSheet(), new CellSelection(), 0, 0, 0, true);
			// cacheFile is private, so reflection is the only way to reach and delete it.
			Field cacheFile = ReportState.class.getDeclaredField("cacheFile");
			cacheFile.setAccessible(true);
			((File) cacheFile.get(state)).delete();

			new ReportStateEdit(pane, state, state).undo();
			assertSame(workSheet, pane.getReport());
		} finally {
			context.setCacheDirectory(cacheDirectory);
		}
	}
}

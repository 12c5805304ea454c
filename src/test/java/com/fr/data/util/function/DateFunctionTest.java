package com.fr.data.util.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateFunctionTest {

	/** Text that is not a yyyy-mm-dd date gives no result instead of stopping the summary. */
	@Test
	public void textThatIsNotADateGivesNull() {
		DateFunction function = new DateFunction();
		function.addData("2008-03-05 10:00");
		assertEquals(new Long(java.sql.Date.valueOf("2008-03-05").getTime()), function.getResult());
		// A value that is not a date clears the result, even after a good one.
		function.addData("n/a");
		assertNull(function.getResult());
	}
}

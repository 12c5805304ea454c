/*
 * Text element whose text stays empty until ReportHFPaintable fills it with the total page count.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

public class NumberOfPageHFElement extends TextHFElement {
    public NumberOfPageHFElement() {
        super();
    }
    public NumberOfPageHFElement(FRFont frFont){
        super("",frFont);
    }

}

/*
 * Text element whose text stays empty until ReportHFPaintable fills it with the page index.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.FRFont;

public class PageNumberHFElement extends TextHFElement {
    public PageNumberHFElement(){
        super();
    }
    public PageNumberHFElement(FRFont frFont){
        super("",frFont);
    }
}

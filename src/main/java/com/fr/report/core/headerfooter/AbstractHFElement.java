package com.fr.report.core.headerfooter;

/**
 * Base of the text elements of headers and footers.
 *
 * @see TextHFElement
 */
public abstract class AbstractHFElement extends HFElement {
}

package com.fenlabex.majalah.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens the PDF files of a folio and renders their pages through android.graphics.pdf.
 */
@Singleton
public class PdfManager {
	@Inject
	public PdfManager() {}
}

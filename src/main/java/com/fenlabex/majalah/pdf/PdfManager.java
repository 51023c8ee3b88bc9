package com.fenlabex.majalah.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.fenlabex.majalah.image.BitmapPool;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens the PDF files of a folio and renders their pages through android.graphics.pdf.
 */
@Singleton
public class PdfManager {
	@Inject
	BitmapPool _bitmapPool;

	@Inject
	public PdfManager() {}

	/**
	 * Renders the first page of a PDF file, scaled to the given size on white. Synchronized, as a
	 * renderer opens one page at a time.
	 *
	 * @throws IOException
	 *             if the file is missing or is not a PDF.
	 */
	public synchronized Bitmap renderFirstPage(File file, int width, int height) throws IOException {
		// The renderer takes over the file descriptor and closes it when the renderer is closed.
		PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
		try {
			PdfRenderer.Page page = renderer.openPage(0);
			try {
				// The bitmap comes from the pool and goes to the caller. It is painted white first
				// so that a reused bitmap's old pixels and any transparent page areas do not show.
				Bitmap bitmap = _bitmapPool.get(width, height);
				bitmap.eraseColor(Color.WHITE);
				// A null destination and transform stretch the page over the whole bitmap,
				// whatever its aspect ratio.
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				return bitmap;
			} finally {
				// The nested finally blocks make sure the page is closed before the renderer.
				page.close();
			}
		} finally {
			renderer.close();
		}
	}
}

/*
 * Tests how LibraryViewModel picks, filters and orders the library model's folios.
 * updateDisplayableFolios keeps the displayable ones, applies the filter constraint and the
 * content-viewer setting, and sorts with _folioComparator. The changed signal fires only when the
 * result differs. The folio() helper builds each folio from a descriptor whose product id is
 * "com.fenlabex." plus its id, which the filter tests rely on.
 */
package com.fenlabex.majalah.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.vo.FolioDescriptor;
import com.fenlabex.majalah.signal.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {

	@Test
	public void keepsFiltersAndSortsTheFoliosOfItsMode() throws Exception {
		DataTests.graph();
		LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
		// A one-element array lets the anonymous handler increment a count the test can read.
		final int[] dispatches = { 0 };
		viewModel.getChangedSignal().add(new Signal.Handler<Void>() {
			@Override
			public void onDispatch(Void value) {
				dispatches[0]++;
			}
		});
		LibraryModel libraryModel = viewModel._libraryModel;
		Folio free = folio("free", "Majalah", "3", new Date(3000), true, null, null);
		Folio priced = folio("priced", "Majalah", "2", new Date(2000), false, "1.99", null);
		Folio entitled = folio("entitled", "Berita", "9", new Date(2000), false, null, "subscription");
		// Neither free, priced nor entitled, this folio is left out of the displayable list.
		Folio hidden = folio("hidden", "Majalah", "1", new Date(1000), false, null, null);
		for (Folio folio : Arrays.asList(free, priced, entitled, hidden)) {
			libraryModel.getFolios().put(folio.getLocalStorageId(), folio);
		}

		viewModel.updateDisplayableFolios();
		// newest first, then by title: Berita before Majalah on the same date
		assertEquals(Arrays.asList(free, entitled, priced), viewModel.getDisplayableFolios());
		assertEquals(1, dispatches[0]);
		// A second update with an unchanged result sends no further dispatch.
		viewModel.updateDisplayableFolios();
		assertEquals(1, dispatches[0]);

		// the filter matches title, number or product id, ignoring case
		viewModel.setFilterConstraint("beR");
		viewModel.updateDisplayableFolios();
		assertEquals(Arrays.asList(entitled), viewModel.getDisplayableFolios());
		viewModel.setFilterConstraint("3");
		viewModel.updateDisplayableFolios();
		assertEquals(Arrays.asList(free), viewModel.getDisplayableFolios());
		viewModel.setFilterConstraint("COM.FENLABEX.PRICED");
		viewModel.updateDisplayableFolios();
		assertEquals(Arrays.asList(priced), viewModel.getDisplayableFolios());
		// Four dispatches: the first update plus three filter changes that each changed the list.
		assertEquals(4, dispatches[0]);

		// a content viewer keeps only free or viewable folios
		viewModel.setFilterConstraint(null);
		// With the content-viewer setting on, only the free folio remains; the priced and entitled
		// ones are dropped.
		viewModel._settingsService.setString("ContentViewer", "true");
		viewModel.updateDisplayableFolios();
		assertEquals(Arrays.asList(free), viewModel.getDisplayableFolios());
	}

	@Test
	public void comparatorOrdersTiesAndNullFields() throws Exception {
		DataTests.graph();
		LibraryViewModel viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);
		// The six folios cover one tie-breaker each: a null date, a null title, a null number, the
		// stage flag, title case and an older date.
		Folio undated = folio("undated", "Zed", "1", null, true, null, null);
		Folio noTitle = folio("noTitle", null, "1", new Date(5000), true, null, null);
		Folio noNumber = folio("noNumber", "Majalah", null, new Date(5000), true, null, null);
		Folio numbered = folio("numbered", "majalah", "2", new Date(5000), true, null, null);
		Folio stage = folio("stage", "Majalah", "2", new Date(5000), true, null, null);
		FolioDescriptor stageDescriptor = new FolioDescriptor();
		stageDescriptor.magazineTitle = "Majalah";
		stageDescriptor.folioNumber = "2";
		stageDescriptor.date = new Date(5000);
		stageDescriptor.stage = true;
		stage.updateWith(DataTests.key(), stageDescriptor);
		Folio older = folio("older", "Aaa", "1", new Date(1000), true, null, null);

		List<Folio> folios = new ArrayList<Folio>(Arrays.asList(older, numbered, stage, noNumber, noTitle, undated));
		Collections.sort(folios, viewModel._folioComparator);
		// Null fields sort first: undated before dated, then no title, then no number. Among equal
		// fields the stage folio comes first, and the oldest date is last.
		assertEquals(Arrays.asList(undated, noTitle, noNumber, stage, numbered, older), folios);
		// Titles compare ignoring case and free/price are not compared, so a folio differing only
		// in those compares as 0.
		assertEquals(0, viewModel._folioComparator.compare(numbered, folio("same", "MAJALAH", "2", new Date(5000), false, null, null)));
		assertTrue(viewModel._folioComparator.compare(stage, numbered) < 0);
	}

	private static Folio folio(String id, String title, String number, Date date, boolean free, String price, String entitlementType) {
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.id = id;
		descriptor.magazineTitle = title;
		descriptor.folioNumber = number;
		descriptor.productId = "com.fenlabex." + id;
		descriptor.date = date;
		descriptor.free = free;
		descriptor.price = price;
		descriptor.entitlementType = entitlementType;
		Folio folio = new Folio(id);
		// The folio stays empty until updateWith applies the descriptor under the test key.
		folio.updateWith(DataTests.key(), descriptor);
		return folio;
	}
}

/*
 * Checks that the committed ORMLite config matches what OrmLiteConfigUtil writes for
 * ViewerDatabaseConfigUtil's private CLASSES array. It then checks that the app's
 * PersistenceManager, taken from the test graph, has created the eleven expected tables. Last, it
 * reads a Folio from DataTests back past the DAO cache to compare its fields, articles and paths.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.google.common.io.Files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewerDatabaseConfigUtilTest {

	@Test
	public void committedConfigIsTheToolsOutputAndItsTablesAreCreatedOnFirstStart() throws Exception {
		// what main writes for CLASSES, less the line with the time it was written
		Field classesField = ViewerDatabaseConfigUtil.class.getDeclaredField("CLASSES");
		// CLASSES is not public, so access checks are lifted before get(null) reads the static
		// field.
		classesField.setAccessible(true);
		Class<?>[] classes = (Class<?>[]) classesField.get(null);
		assertEquals(11, classes.length);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		OrmLiteConfigUtil.writeConfigFile(output, classes);
		// The path is relative to the working directory, so the test must run from the module
		// root.
		String committed = Files.asCharSource(new File("src/main/res/raw/ormlite_config.txt"), StandardCharsets.UTF_8).read();
		String generated = new String(output.toByteArray(), StandardCharsets.UTF_8);
		assertEquals(withoutDate(generated), withoutDate(committed));

		// the app's PersistenceManager loads it and has created its eleven tables
		PersistenceManager persistenceManager = DataTests.graph().get(PersistenceManager.class);
		Dao<Folio, String> dao = persistenceManager.createDao(Folio.class);
		assertSame(dao, Folio.getDao());
		List<String> tables = new ArrayList<String>();
		// Keeps user tables only, since names starting with android or sqlite belong to the
		// platform's metadata and SQLite's own bookkeeping.
		for (String[] row : dao.queryRaw("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'")) {
			tables.add(row[0]);
		}
		// sqlite_master returns names in no fixed order, so they are sorted before the comparison.
		Collections.sort(tables);
		assertEquals("[article, folio, folioarchive, foliodownload, foliopreviewrecord, folioupdate, otherfoliopart, section, sectiondownload, sectionupdate, subscription]",
				tables.toString());

		Folio folio = DataTests.folio("local-1", "Majalah", "12", "com.fenlabex.12", new Date(0));
		folio.setContent(DataTests.key(), new File("/data/folio"), Arrays.asList("cover", "story"));
		// Clearing the cache makes queryForId build a new object from the stored row instead of
		// returning the cached instance.
		dao.clearObjectCache();
		Folio loaded = dao.queryForId("local-1");
		assertEquals("server-local-1", loaded.getId());
		assertEquals("12", loaded.getFolioNumber());
		assertEquals(768, loaded.getTargetDimensions().narrowDimension);
		assertEquals(true, loaded.isViewable());
		assertEquals("story", loaded.getArticles().get(1).getId());
		// The article's back reference is the same loaded folio instance.
		assertSame(loaded, loaded.getArticles().get(1).getFolio());
		// An article root is the content directory joined with the article id: /data/folio plus
		// story gives /data/folio/story.
		assertEquals(new File("/data/folio/story"), loaded.getArticles().get(1).getRoot());
	}

	private static String withoutDate(String config) {
		// Removes each "# generated on" line with its newline, so two configs that differ only in
		// that line compare equal.
		return config.replaceAll("# generated on [^\n]*\n", "");
	}
}

/*
 * Builds an ORMLite table configuration file for the viewer's persisted model and operation
 * classes, and runs as a standalone program rather than inside the app. main passes the fixed
 * class list to the inherited writeConfigFile, which reads each class's ORMLite annotations and
 * writes the resulting table configurations to ormlite_config.txt.
 */
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.fenlabex.majalah.library.operation.FolioArchive;
import com.fenlabex.majalah.library.operation.FolioDownload;
import com.fenlabex.majalah.library.operation.FolioUpdate;
import com.fenlabex.majalah.library.operation.SectionDownload;
import com.fenlabex.majalah.library.operation.SectionUpdate;
import com.fenlabex.majalah.library.preview.FolioPreviewRecord;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.OtherFolioPart;
import com.fenlabex.majalah.model.Section;
import com.fenlabex.majalah.model.Subscription;

public class ViewerDatabaseConfigUtil extends OrmLiteConfigUtil {

	// List of all data table classes
    private static final Class<?>[] CLASSES = new Class[] {
    	FolioPreviewRecord.class,
    	Folio.class,
    	Article.class,
    	Section.class,
    	OtherFolioPart.class,
    	SectionDownload.class,
    	FolioDownload.class,
    	FolioUpdate.class,
    	FolioArchive.class,
        SectionUpdate.class,
        Subscription.class,
    };

    public static void main(String[] args) throws Exception {
        // Any exception from generating or writing the file propagates out of main and ends the
        // run.
        writeConfigFile("ormlite_config.txt", CLASSES);
    }

}

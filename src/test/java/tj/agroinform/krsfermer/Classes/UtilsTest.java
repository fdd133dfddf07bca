/*
 * Exercises Utils inside a Robolectric-hosted Activity. Each test builds a disease-record XML file
 * through XmlEditor and a folder of JPEGs under the app's files directory. It then checks the JSON
 * album that getFilePaths builds from them, the alert or toast shown when a prerequisite is
 * missing, and the reported screen width. The shared static AppConstant.boleznID must be set
 * before getFilePaths to choose which records appear.
 */
package tj.agroinform.krsfermer.Classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Activity activity;
    private File images;
    private XmlEditor bolezni;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The album folder is not created here, and the failure test relies on it being absent
        // until its own mkdirs call.
        images = new File(activity.getFilesDir(), AppConstant.PHOTO_ALBUM);
        bolezni = new XmlEditor();
        // XmlEditor is driven by public fields, so the path and root name must be set before
        // CreateXmlFile or any add call.
        bolezni.filePath = new File(activity.getFilesDir(), "bolezni.xml").getAbsolutePath();
        bolezni.xmlFirstElement = "bolezni";
    }

    /**
     * Appends one record and writes its photo as photo plus ".jpg" in the album folder, which must
     * already exist or FileOutputStream throws.
     */
    private void addRecord(String id, String photo, String description, int width, int height) throws Exception {
        bolezni.addXmlBolezniID = id;
        bolezni.addXmlFermerFio = "Fio";
        bolezni.addXmlFermerSelo = "Selo";
        bolezni.addXmlPhotoPath = photo;
        bolezni.addXmlPhotoDescription = description;
        bolezni.XmlAddNewChild();
        try (FileOutputStream out = new FileOutputStream(new File(images, photo + ".jpg"))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void getFilePathsListsPhotosOfCurrentRecordInFileOrder() throws Exception {
        images.mkdirs();
        bolezni.CreateXmlFile();
        addRecord("1", "a", "First", 200, 100);
        addRecord("2", "b", "Other", 40, 40);
        addRecord("1", "c", "Second", 60, 80);
        // Only records with this ID are expected back, so record "2" (photo b) drops out while a
        // and c keep their file order.
        AppConstant.boleznID = "1";

        JSONArray album = new Utils(activity).getFilePaths();

        assertEquals(2, album.length());
        JSONObject first = album.getJSONObject(0);
        assertEquals(images.getAbsolutePath() + "/a.jpg", first.getString("src"));
        // The expected size is half the bitmap: 200 by 100 becomes 100 by 50, and below 60 by 80
        // becomes 30 by 40.
        assertEquals(100, first.getInt("w"));
        assertEquals(50, first.getInt("h"));
        assertEquals("First", first.getString("title"));
        JSONObject second = album.getJSONObject(1);
        assertEquals(images.getAbsolutePath() + "/c.jpg", second.getString("src"));
        assertEquals(30, second.getInt("w"));
        assertEquals(40, second.getInt("h"));
        assertEquals("Second", second.getString("title"));
    }

    @Test
    public void getFilePathsReportsEachFailureAndReturnsEmpty() {
        Utils utils = new Utils(activity);

        // The steps run in order, each adding one prerequisite; with nothing present yet, an alert
        // titled "Error!" is expected.
        assertEquals(0, utils.getFilePaths().length());
        assertEquals("Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        images.mkdirs();
        // Once the folder exists but the XML file does not, a toast is expected instead of an
        // alert.
        assertEquals(0, utils.getFilePaths().length());
        assertEquals("Ошибка. Пожалуйста повторите еще раз", ShadowToast.getTextOfLatestToast());

        bolezni.CreateXmlFile();
        // An XML file holding only its root has no matching records, which gives the empty-library
        // toast.
        assertEquals(0, utils.getFilePaths().length());
        assertEquals("В библиотеке нету изображений.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * At mdpi one dp is one pixel, so a 500dp-wide screen reports 500.
     */
    @Test
    @Config(qualifiers = "w500dp-h800dp-mdpi")
    public void getScreenWidthGivesDisplayWidthInPixels() {
        assertEquals(500, new Utils(activity).getScreenWidth());
    }
}

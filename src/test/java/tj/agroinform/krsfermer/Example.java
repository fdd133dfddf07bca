/*
 * Walks through both helpers and prints the results without assertions. Two records sharing ID "1"
 * are written, each with a 640 by 480 JPEG, and the album JSON for that ID is printed. Then a
 * settings file is created, and its server tag is added, read, edited and read again.
 */
package tj.agroinform.krsfermer;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tj.agroinform.krsfermer.Classes.AppConstant;
import tj.agroinform.krsfermer.Classes.Utils;
import tj.agroinform.krsfermer.Classes.XmlEditor;

/** The README's example: Robolectric hosts an Activity, the helpers do the rest. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File images = new File(activity.getFilesDir(), AppConstant.PHOTO_ALBUM);
        // The album folder must exist before any JPEG is written into it.
        images.mkdirs();

        XmlEditor bolezni = new XmlEditor();
        bolezni.filePath = new File(activity.getFilesDir(), "bolezni.xml").getAbsolutePath();
        bolezni.xmlFirstElement = "bolezni";
        bolezni.CreateXmlFile();
        // Each row holds an ID, a photo name and a description, and the photo name plus ".jpg"
        // becomes the JPEG file name.
        String[][] records = {{"1", "leaf", "Spots on the leaves"}, {"1", "stem", "Rot at the stem"}};
        for (String[] record : records) {
            bolezni.addXmlBolezniID = record[0];
            bolezni.addXmlFermerFio = "Karimov A.";
            bolezni.addXmlFermerSelo = "Vahdat";
            bolezni.addXmlPhotoPath = record[1];
            bolezni.addXmlPhotoDescription = record[2];
            bolezni.XmlAddNewChild();
            try (FileOutputStream out = new FileOutputStream(new File(images, record[1] + ".jpg"))) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Both records carry this ID, so both are expected in the album; toString(2) indents the
        // JSON by two spaces.
        AppConstant.boleznID = "1";
        System.out.println("album: " + new Utils(activity).getFilePaths().toString(2));

        XmlEditor settings = new XmlEditor();
        settings.filePath = new File(activity.getFilesDir(), "settings.xml").getAbsolutePath();
        settings.xmlFirstElement = "settings";
        settings.CreateXmlFile();
        settings.XmlAddNewChildSettingsFile("server", "http://localhost:8080");
        System.out.println("server: " + settings.ValueFromTagName("server"));
        // The edit replaces the first server tag, here the only one, so the following read shows
        // the new address.
        settings.XmlSettingsEdit("server", "http://localhost:9090");
        System.out.println("server after edit: " + settings.ValueFromTagName("server"));
    }
}

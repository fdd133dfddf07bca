/*
 * Builds a JSON array of photo entries for the disease record whose id is in AppConstant.boleznID,
 * and reports the screen width. getFilePaths reads bolezni.xml from the app's internal files
 * directory, matches bolezni_ID elements against that id, and turns each match into an object with
 * src, w, h and title. Failures are reported to the user as a Toast or an alert dialog, and the
 * array is returned either way, possibly empty.
 */
package tj.agroinform.krsfermer.Classes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class Utils {
    private Context _context;
    /**
     * Stays null until getFilePaths runs, which sets it to the app's files directory.
     */
    public String internalStoragePath;

    public String boleznId;

    public Utils(Context context) {
        this._context = context;
    }

    // Get list of images for the current bolezn

    public JSONArray getFilePaths() {

        JSONArray imagesArray = new JSONArray();

        internalStoragePath = _context.getFilesDir().getAbsolutePath();


        // The images folder must exist as a directory; if not, the dialog branch runs and an empty
        // array is returned.
        File directory = new File(internalStoragePath + File.separator + AppConstant.PHOTO_ALBUM);

        // check for directory
        if (directory.isDirectory()) {

            try {

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                // The index file sits in the files root, next to the images folder rather than
                // inside it.
                Document document = documentBuilder.parse(new File(internalStoragePath + "/bolezni.xml"));

                if (document.getElementsByTagName("bolezni_ID").getLength() > 0) {

                    // The i-th bolezni_ID, photo_path and photo_description are assumed to belong
                    // to the same bolezn record, so a record that lacks one of these tags shifts
                    // the pairing for every later record.
                    for (int i = 0; i < document.getElementsByTagName("bolezni_ID").getLength(); i++) {
                        if (document.getElementsByTagName("bolezni_ID").item(i).getTextContent().equals(AppConstant.boleznID)) {

                            // photo_path is stored without an extension, so a value of "abc"
                            // resolves to <files>/images/abc.jpg.
                            String path = internalStoragePath + "/images/" + document.getElementsByTagName("photo_path").item(i).getTextContent() + ".jpg";

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Bounds-only decoding fills outWidth and outHeight from the file
                            // header without allocating pixel memory; if the file cannot be
                            // decoded, both are set to -1.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            // "w" and "h" are half the stored size, e.g. 1600x1200 gives 800x600.
                            int imageW = options.outWidth;
                            int imageH = options.outHeight;

                            if (IsSupportedFile(path)) {
                                // Add image entry to the array
                                JSONObject bitmap = new JSONObject();

                                bitmap.put("src", path);
                                bitmap.put("w", imageW / 2);
                                bitmap.put("h", imageH / 2);
                                bitmap.put("title", document.getElementsByTagName("photo_description").item(i).getTextContent());

                                imagesArray.put(bitmap);
                            }
                        }
                    }

                } else {
                    // This runs only when the file has no bolezni_ID elements at all; a file with
                    // records but no match for the current id shows nothing and returns an empty
                    // array.
                    Toast.makeText(_context, "В библиотеке нету изображений.", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Entries already added before the exception stay in the returned array.
                Log.d("ERROR TAG", e.getMessage());
                Toast.makeText(_context, "Ошибка. Пожалуйста повторите еще раз", Toast.LENGTH_LONG).show();
            }

        } else {
            // Build the dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
            builder.setTitle("Error!");
            builder.setMessage("images directory path is not valid! Please set the image directory name AppConstant.java class");
            builder.setPositiveButton("OK", null);
            builder.show(); // Display the dialog
        }

        return imagesArray;

    }

    // Check supported file extensions
    private boolean IsSupportedFile(String filePath) {
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole string is used.
        String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

        // Lower-casing lets "JPG" match the list entry "jpg".
        if (AppConstant.FILE_EXTN.contains(ext.toLowerCase(Locale.getDefault())))
            return true;
        else
            return false;

    }

    /*
     * getting screen width
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        Point point = new Point();
        try {
            // On devices without Display.getSize the catch branch falls back to the older getWidth
            // and getHeight calls.
            display.getSize(point);
        } catch (NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point.x;
    }
}

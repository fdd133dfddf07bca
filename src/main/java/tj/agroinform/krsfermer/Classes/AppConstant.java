package tj.agroinform.krsfermer.Classes;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    // name of the directory in internal storage where the photos are saved
    public static final String PHOTO_ALBUM = "images";

    // All the file types to be included in the photo album
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

    /**
     * Photo filter key compared in getFilePaths against each bolezni_ID text; while null, no entry
     * matches and the album is empty.
     */
    public static String  boleznID;
}

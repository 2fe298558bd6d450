package com.fensanix.dslrblurcamera.a;

import java.io.File;
import java.util.ArrayList;

public class GalleryScanner {

    public static String appName = "DSLR Blur Camera";
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.fensanix.dslrblurcamera";
    public static String filePrefix = "DSLR Blur Camera";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";

    /** Paths of image files starting with filePrefix and larger than 1 KB. */
    public static ArrayList<String> savedImagePaths = new ArrayList<>();

    /**
     * Scans the files directly inside folder for images matching filePrefix.
     * Every path found is printed.
     */
    public static void collectImages(File folder) {
        File[] files = folder.listFiles();

        // listFiles returns null when folder is not a readable directory; an empty directory gives
        // an empty array, so nothing is added or printed.
        if (files != null) {
            // Walks backwards, so paths are appended in reverse listFiles order, which itself has
            // no guaranteed order.
            for (int i = files.length - 1; i >= 0; i--) {
                String filePath = files[i].toString();
                File file = new File(filePath);

                if (file.getName().startsWith(filePrefix)) {
                    if (file.length() > 1024) { // skip files of 1 KB or less
                        // Case-sensitive substring test on the whole path, so ".JPG" files are not
                        // collected.
                        if (file.toString().contains(".jpg")
                                || file.toString().contains(".png")
                                || file.toString().contains(".jpeg")) {
                            // Appends to the shared static list, so scanning the same folder twice
                            // adds the same paths again.
                            savedImagePaths.add(filePath);
                        }
                    }
                }
                System.out.println(filePath);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }
}

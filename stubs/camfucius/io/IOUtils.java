// Stand-in for the camfucius utility library: file copying and file names.
package camfucius.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IOUtils
{
    public static void copyFile(File from, File to) throws IOException
    {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // The name without folders and extension: "/a/b/report.xml" -> "report".
    public static String getMostAbstractFileName(File f)
    {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

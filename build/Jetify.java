// Build step (called by build/resources.sh): rewrites an AAR built on the old support library to
// androidx with the served jetifier-processor. Usage: java -cp <jetifier> Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jetify {
    /**
     * Nothing is caught, so any failure ends the run with an uncaught exception and a nonzero exit
     * status.
     */
    public static void main(String[] a) {
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        // One mapping, from the first argument to the second; with fewer than two arguments a[1]
        // throws before anything is transformed.
        p.transform2(Collections.singleton(new FileMapping(new File(a[0]), new File(a[1]))), false, false);
    }
}

// Build tool: rewrites an AAR built on the old support library to androidx (arouter-api, timehop).
// Run by the pom as a single-file source program: java Jet.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

public class Jet {
    public static void main(String[] args) {
        // Uses the default jetifier config. args[0] is the support-library AAR and args[1] the
        // androidx AAR written, so both are required.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        // One input file maps to one output file per run.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}

// Stand-in for the MIB parser API net.percederberg.mibble (no registry serves it): only the members
// DefinitionFactory calls, the parsing itself handed on to jsmiparser.
package net.percederberg.mibble;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsmiparser.exception.SmiException;
import org.jsmiparser.parser.SmiDefaultParser;
import org.jsmiparser.phase.xref.RFC1155_SMISymbolDefiner;
import org.jsmiparser.phase.xref.RFC_1212SymbolDefiner;
import org.jsmiparser.phase.xref.RFC_1215SymbolDefiner;
import org.jsmiparser.phase.xref.SNMPv2_CONFSymbolDefiner;
import org.jsmiparser.phase.xref.SNMPv2_SMISymbolDefiner;
import org.jsmiparser.phase.xref.SNMPv2_TCSymbolDefiner;
import org.jsmiparser.phase.xref.SymbolDefiner;
import org.jsmiparser.smi.SmiMib;
import org.jsmiparser.util.problem.DefaultProblemEventHandler;

/**
 * Loads MIB files. The modules a file imports are looked up, by the name in their DEFINITIONS
 * header, among the files of the directories added with addDir.
 */
public class MibLoader
{
    private static final Pattern HEADER = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS");
    private static final Pattern IMPORTS = Pattern.compile("\\bIMPORTS\\b(.*?);", Pattern.DOTALL);
    private static final Pattern FROM = Pattern.compile("\\bFROM\\s+([A-Za-z][\\w-]*)");

    private List<File> dirs = new ArrayList<File>();

    /**
     * Adds a directory to search for imported modules
     * @param dir Directory holding MIB files
     */
    public void addDir(File dir)
    {
        dirs.add(dir);
    }

    /**
     * Loads a MIB file together with the modules it imports, directly or not, from the search
     * directories. Standard modules (SNMPv2-SMI, -TC, -CONF, RFC1155-SMI, RFC-1212, RFC-1215) must
     * be among those files; jsmiparser adds the macros and base types their texts leave out.
     * @param file MIB file to load
     * @return The module of that file
     * @throws IOException If a file cannot be read
     * @throws MibLoaderException If the file holds no module or the modules do not parse
     */
    public Mib load(File file) throws IOException, MibLoaderException
    {
        Map<String, File> path = new HashMap<String, File>();
        for (File dir : dirs)
        {
            for (File f : dir.listFiles())
            {
                String name = f.isFile() ? header(f) : null;
                if (name != null)
                    path.putIfAbsent(name, f);
            }
        }
        String name = header(file);
        if (name == null)
            throw new MibLoaderException(file + ": no MIB module found");
        path.put(name, file);

        // The file's module first, then each imported module the search path holds
        Map<String, URL> load = new LinkedHashMap<String, URL>();
        Deque<String> todo = new ArrayDeque<String>();
        todo.add(name);
        while (!todo.isEmpty())
        {
            String next = todo.remove();
            if (load.containsKey(next) || !path.containsKey(next))
                continue;
            load.put(next, path.get(next).toURI().toURL());
            Matcher imports = IMPORTS.matcher(text(path.get(next)));
            if (imports.find())
            {
                Matcher from = FROM.matcher(imports.group(1));
                while (from.find())
                    todo.add(from.group(1));
            }
        }

        ByteArrayOutputStream problems = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(problems, true);
        SmiDefaultParser parser = new SmiDefaultParser(new DefaultProblemEventHandler(out, out));
        parser.getFileParserPhase().setInputUrls(new ArrayList<URL>(load.values()));
        parser.setFailOnError(true);
        // Definers only fill in standard modules that were found: for a missing one jsmiparser would
        // make up wrong OIDs (enterprises as 1.1.4.1), so a missing one is an error instead.
        SymbolDefiner[] definers = {new SNMPv2_SMISymbolDefiner(), new SNMPv2_TCSymbolDefiner(),
            new SNMPv2_CONFSymbolDefiner(), new RFC1155_SMISymbolDefiner(), new RFC_1212SymbolDefiner(),
            new RFC_1215SymbolDefiner()};
        for (SymbolDefiner definer : definers)
        {
            if (load.containsKey(definer.getModuleId()))
                parser.getXRefPhase().addSymbolDefiner(definer);
        }
        try
        {
            SmiMib mib = parser.parse();
            return new Mib(mib.findModule(name));
        }
        catch (SmiException ex)
        {
            throw new MibLoaderException(file + ":\n" + problems.toString().trim());
        }
    }

    /** Returns the module name a file's DEFINITIONS header declares, or null if it has none */
    private static String header(File f) throws IOException
    {
        Matcher m = HEADER.matcher(text(f));
        return m.find() ? m.group(1) : null;
    }

    /** Returns the text of a file without its comments */
    private static String text(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).replaceAll("--[^\n]*", "");
    }
}

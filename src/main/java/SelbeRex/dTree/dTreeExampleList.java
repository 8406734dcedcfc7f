package SelbeRex.dTree;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * List of the examples read from a comma-separated data file. Row 0 is the header line that names
 * the attributes, rows 1..n the examples; the last column is the output.
 */
public class dTreeExampleList extends JList {
    public String[] parameters;
    // The values of each example, a String[] a row, in file order
    public Vector examples;

    public dTreeExampleList(String fileName) throws IOException {
        DefaultListModel model = new DefaultListModel();
        examples = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(fileName));

        // First line names the attributes
        String line = in.readLine();
        // Fields are split on commas, with the whitespace around them dropped. A file with no
        // lines makes readLine return null, so trim throws.
        parameters = line.trim().split("\\s*,\\s*");
        // The header stays as list row 0, so list row i holds examples element i-1.
        model.addElement(line);

        while ((line = in.readLine()) != null) {
            // Blank lines are left out of both the examples and the model, so that offset stays at
            // one.
            if (line.trim().length() == 0)
                continue;
            examples.addElement(line.trim().split("\\s*,\\s*"));
            model.addElement(line);
        }
        in.close();
        setModel(model);
    }
}

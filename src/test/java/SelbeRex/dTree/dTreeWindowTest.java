/*
 * Drives the program the way a user does: main opens the window on the weather data, and the tests
 * send synthetic clicks and button presses. Opening a dialog may not return until the dialog
 * closes. So withDialog runs the opening call on the test thread while a second thread waits for a
 * showing dialog and answers it on the event thread. Any failure in the answer is carried back and
 * rethrown on the test thread.
 */
package SelbeRex.dTree;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The program as a user drives it: started by main on data/weather.csv, with the dialogs opened by
 * clicks on the canvas and by the "Select Examples..." button, and answered from another thread.
 */
@Timeout(60)
class dTreeWindowTest {
    dTreeWindow window;
    dTreeNode root;
    Throwable failure;

    @BeforeEach
    void start() throws Exception {
        dTreeWindow.main(new String[] {"data/weather.csv"});
        // Windows from earlier tests are disposed and no longer showing, so only the frame that
        // main just opened matches.
        for (Frame frame : Frame.getFrames())
            if (frame instanceof dTreeWindow && frame.isShowing())
                window = (dTreeWindow) frame;
        // split and removeSplitNode change the root in place, so this reference stays valid for
        // the whole test.
        root = window.canvas.graph.root;
    }

    @AfterEach
    void close() {
        // Disposing the window keeps it out of the next test's frame search.
        window.dispose();
    }

    // Runs open on this thread; once a dialog shows, works it with answer on the event thread
    void withDialog(Runnable open, Consumer<JDialog> answer) throws Throwable {
        // The answerer polls every 50 ms for any showing JDialog. If none ever shows, it keeps
        // polling until the 60-second timeout fails the test.
        Thread answerer = new Thread(() -> {
            try {
                JDialog dialog = null;
                while (dialog == null) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing())
                            dialog = (JDialog) w;
                }
                JDialog shown = dialog;
                // invokeAndWait keeps all Swing work on the event thread. A failed assertion is
                // stored and the dialog disposed, so the blocked opening call can return instead
                // of hanging.
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        answer.accept(shown);
                    } catch (Throwable e) {
                        failure = e;
                        shown.dispose();
                    }
                });
            } catch (Exception e) {
                failure = e;
            }
        });
        answerer.start();
        // The opening call may block until the dialog closes, which is why the answer has to come
        // from the other thread.
        open.run();
        answerer.join();
        // JUnit makes a new instance of this class for each test, so failure starts out null every
        // time.
        if (failure != null)
            throw failure;
    }

    void click(dTreeNode node, int button, Consumer<JDialog> answer) throws Throwable {
        // Painting runs place, which sets node.x and node.y. The click at (x, y + 5) then falls
        // inside the node's 20-pixel-high box.
        SwingUtilities.invokeAndWait(() -> window.canvas.paintImmediately(window.canvas.getBounds()));
        withDialog(() -> window.canvas.dispatchEvent(new MouseEvent(window.canvas,
            MouseEvent.MOUSE_CLICKED, 0, 0, node.x, node.y + 5, 1, false, button)), answer);
    }

    void selectExamples(Consumer<JDialog> answer) throws Throwable {
        withDialog(() -> window.selectExamplesButton.doClick(), answer);
    }

    /**
     * Searches the whole component tree depth first, in component order, so nested panels are
     * included.
     */
    static Vector all(Container c, Class type) {
        Vector found = new Vector();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.addElement(child);
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    static AbstractButton button(JDialog d, String text) {
        for (Object b : all(d, AbstractButton.class))
            if (((AbstractButton) b).getText().equals(text))
                return (AbstractButton) b;
        // A missing button fails the test instead of returning null.
        throw new AssertionError("no button " + text);
    }

    static Vector labels(JDialog d) {
        Vector texts = new Vector();
        for (Object l : all(d, JLabel.class))
            texts.addElement(((JLabel) l).getText());
        return texts;
    }

    static JComboBox combo(JDialog d) {
        return (JComboBox) all(d, JComboBox.class).firstElement();
    }

    dTreeNode child(dTreeNode node, int i) {
        return (dTreeNode) node.children.elementAt(i);
    }

    @Test
    void startShowsTheExamplesAndTheRoot() {
        // The list has 15 rows: the header line plus 14 examples.
        assertEquals(15, window.exampleList.getModel().getSize());
        assertEquals("Outlook,Temperature,Humidity,Windy,Play", window.exampleList.getModel().getElementAt(0));
        assertArrayEquals(new String[] {"Outlook", "Temperature", "Humidity", "Windy", "Play"},
            window.exampleList.parameters);
        // With 9 yes and 5 no, entropy = -(9/14·log2 9/14 + 5/14·log2 5/14) ≈ 0.940, and Gini = 1
        // - (81 + 25)/196 ≈ 0.459.
        assertEquals(5, root.probs[root.outValues.indexOf("no")]);
        assertEquals(9, root.probs[root.outValues.indexOf("yes")]);
        assertEquals(0.94, root.entropy, 0.005);
        assertEquals(0.46, root.gini, 0.005);
    }

    @Test
    void leftClickSplitsTheRootOnOutlook() throws Throwable {
        click(root, MouseEvent.BUTTON1, d -> {
            AbstractButton outlook = button(d, "Outlook");
            Container row = outlook.getParent();
            int i = java.util.Arrays.asList(row.getComponents()).indexOf(outlook);
            // The label just after Outlook's button is expected to read 0.2467 rounded to two
            // places.
            assertEquals("0.25", ((JLabel) row.getComponent(i + 1)).getText());
            outlook.setSelected(true);
            button(d, "Split").doClick();
        });
        // Children follow the first appearance of each value in the examples: sunny, overcast,
        // rainy, with 5, 4 and 5 rows.
        assertEquals(3, root.children.size());
        String[] values = {"sunny", "overcast", "rainy"};
        int[] sizes = {5, 4, 5};
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], child(root, i).value);
            assertEquals(sizes[i], child(root, i).examples.size());
        }
    }

    @Test
    void cancelLeavesANodeUnsplitAndAChildOffersTheOtherInputs() throws Throwable {
        click(root, MouseEvent.BUTTON1, d -> button(d, "Cancel").doClick());
        assertEquals(0, root.children.size());

        // This split goes straight through the graph, skipping the dialog. The sunny child then
        // offers only inputs 1 to 3 as check boxes.
        window.canvas.graph.split(root, 0);
        click(child(root, 0), MouseEvent.BUTTON1, d -> {
            Vector names = new Vector();
            for (Object box : all(d, javax.swing.JCheckBox.class))
                names.addElement(((AbstractButton) box).getText());
            assertEquals(new Vector(java.util.List.of("Temperature", "Humidity", "Windy")), names);
            button(d, "Cancel").doClick();
        });
        assertEquals(0, child(root, 0).children.size());
    }

    @Test
    void rightClickMakesASplitRootALeafOfItsMode() throws Throwable {
        window.canvas.graph.split(root, 0);
        click(root, MouseEvent.BUTTON3, d -> {
            // The dialog shows the counts 9 and 5 and preselects "yes", the more frequent output.
            assertTrue(labels(d).contains("9") && labels(d).contains("5"));
            assertEquals("yes", combo(d).getSelectedItem());
            button(d, "Set as Leaf").doClick();
        });
        assertEquals(0, root.children.size());
        assertEquals("yes", root.leafValue);
    }

    @Test
    void aPureNodeOffersItsValueFirstAndTheOtherToo() throws Throwable {
        window.canvas.graph.split(root, 0);
        dTreeNode overcast = child(root, 1);
        click(overcast, MouseEvent.BUTTON3, d -> {
            // Overcast holds only "yes" examples, but outValues comes from the whole data set, so
            // "no" can still be chosen.
            assertEquals("yes", combo(d).getSelectedItem());
            combo(d).setSelectedItem("no");
            button(d, "Set as Leaf").doClick();
        });
        assertEquals("no", overcast.leafValue);

        // Cancel keeps the root's three children and sets no leaf value.
        click(root, MouseEvent.BUTTON3, d -> button(d, "Cancel").doClick());
        assertEquals(3, root.children.size());
        assertNull(root.leafValue);
    }

    void select(String part, String percent) throws Throwable {
        selectExamples(d -> {
            combo(d).setSelectedItem(part);
            ((JTextField) all(d, JTextField.class).firstElement()).setText(percent);
            button(d, "OK").doClick();
        });
    }

    @Test
    void selectExamplesPicksTheFirstLastOrRandomRows() throws Throwable {
        // Half of 14 examples is 7 rows. List index 0 is the header, so "the First" selects rows 1
        // to 7 and "the Last" rows 8 to 14.
        select("the First", "50");
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7}, window.exampleList.getSelectedIndices());
        select("the Last", "50");
        assertArrayEquals(new int[] {8, 9, 10, 11, 12, 13, 14}, window.exampleList.getSelectedIndices());
        select("Random", "50");
        int[] rows = window.exampleList.getSelectedIndices();
        assertEquals(7, rows.length);
        // A random pick never includes the header row 0.
        assertTrue(rows[0] >= 1);
    }

    @Test
    void badTextKeepsTheDialogOpenZeroClearsAndCancelChangesNothing() throws Throwable {
        select("the First", "50");
        // For each of the texts "abc" and empty, OK leaves the dialog open with a label starting
        // with "Error", and Cancel then leaves the earlier selection of 7 rows.
        for (String text : new String[] {"abc", ""})
            selectExamples(d -> {
                ((JTextField) all(d, JTextField.class).firstElement()).setText(text);
                button(d, "OK").doClick();
                assertTrue(d.isShowing());
                assertTrue(((String) labels(d).lastElement()).startsWith("Error"));
                button(d, "Cancel").doClick();
            });
        assertEquals(7, window.exampleList.getSelectedIndices().length);

        // A percentage of 0 clears the selection.
        select("the Last", "0");
        assertEquals(0, window.exampleList.getSelectedIndices().length);

        select("the First", "50");
        // Typing 100 and then pressing Cancel leaves the earlier selection of 7 rows.
        selectExamples(d -> {
            ((JTextField) all(d, JTextField.class).firstElement()).setText("100");
            button(d, "Cancel").doClick();
        });
        assertEquals(7, window.exampleList.getSelectedIndices().length);
    }
}

/*
 * Lets the user pick a percentage of the rows in the caller's example list and selects them: the
 * first rows, the last rows, or rows chosen at random. The constructor reads the list model,
 * builds the form and shows the dialog modally. On OK, parsePercent checks the text and
 * actionPerformed turns it into zero-based example positions. selectItems then shifts those
 * positions past the header row before selecting them. A count of zero clears the selection
 * instead, and Cancel or the close box just disposes.
 */
package SelbeRex.dTree;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SelectExamplesDialog extends JDialog implements ActionListener, WindowListener {
    private DefaultListModel exampleModel;
    private JLabel selectLabel = new JLabel("Select");
    private JComboBox part;
    private JTextField percentField;
    private JLabel percentLabel = new JLabel("%    of the data");
    private JLabel labelError;
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JPanel choicePanel;
    private JPanel buttonPanel;
    private JPanel mainPanel;
    private dTreeWindow window;
    /**
     * Example positions run from 0 to numExamples - 1 and map to list rows 1 to numExamples.
     */
    private int numExamples;
    private JList exampleList;

    public SelectExamplesDialog(JFrame parent, JList exampleList) {
        super(parent, "Select Data Examples", true);
        addWindowListener(this);
        window = (dTreeWindow) parent;
        this.exampleList = exampleList;
        // The model must be a DefaultListModel, and its size is read only once, here.
        exampleModel = (DefaultListModel) exampleList.getModel();

        numExamples = exampleModel.getSize() - 1; //-1 for the headers
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        String[] choiceString = {"Random","the First","the Last"};
        part = new JComboBox(choiceString);
        percentField = new JTextField(3);
        labelError = new JLabel("");
        choicePanel = new JPanel();
        buttonPanel = new JPanel();
        choicePanel.add(selectLabel);
        choicePanel.add(part);
        choicePanel.add(percentField);
        choicePanel.add(percentLabel);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(choicePanel, "Center");
        mainPanel.add(buttonPanel, "South");
        getContentPane().add(mainPanel);
        // The content pane's BorderLayout puts mainPanel, added without a constraint, in the
        // centre and the error text beneath it.
        getContentPane().add("South", labelError);
        pack();

        centerWindow();
        // The dialog is modal, so this call blocks until the dialog is disposed.
        show();  // display dialog box
    }

    /**
     * Centres the dialog over its parent, so it needs pack() first and a parent already on screen.
     * For example, a parent at (100,100) sized 800x600 and a 300x200 dialog give the location
     * (350,300).
     */
    private void centerWindow() {
        Container parent = getParent();
        int midX = (parent.getLocationOnScreen()).x + parent.getSize().width / 2;
        int midY = (parent.getLocationOnScreen()).y + parent.getSize().height /2;
        setLocation(midX - getSize().width / 2, midY - getSize().height /2);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand() == "Cancel") {
            setVisible(false);
            dispose();
        } else if (e.getActionCommand() == "OK") {
            // On bad input the dialog stays open and shows the error. Only here is the checked
            // text parsed into a value.
            if (parsePercent()) {
                double x = Double.parseDouble(percentField.getText());
                // The cast truncates. 25% of 20 examples gives 5 rows, while 5% of 10 gives 0.5
                // and so 0, which clears the selection below.
                int numToMove = (int) (numExamples * (x / 100));
                int[] inds = new int[numToMove];

                if (numToMove > 0) {
                    // With 20 examples and 5 to move, "the Last" yields positions 15 to 19.
                    if (part.getSelectedItem() == "the First")
                        for (int i = 0; i < numToMove; i++)
                            inds[i] = i;
                    else if (part.getSelectedItem() == "the Last")
                    for (int i = 0; i < numToMove; i++)
                        inds[i] = numExamples - numToMove + i;
                    else if (part.getSelectedItem() == "Random") {
                        // Positions are drawn in 0..numExamples-1, and any position already taken
                        // is drawn again, so all numToMove entries are distinct. At 100% every
                        // position ends up chosen.
                        int n = (int) (numExamples * Math.random());
                        inds[0] = n;
                        for (int i = 1; i < numToMove; i++) {
                            boolean different = false;
                            while (!different) {
                               n = (int) (numExamples * Math.random());
                               different= true;
                               for (int j = 0; j < i; j++) {
                                   if (inds[j] == n) {
                                       different = false;
                                       break;
                                   }
                               }
                            }
                            inds[i] = n;
                        }

                    }
                    selectItems(inds);
                } else {
                    deSelectAll();
                }
                setVisible(false);
                dispose();
            }
        }
    }

    /**
     * Adds 1 to each position in place to skip the header row, so positions 15..19 select list
     * rows 16..20. The caller's array is changed by this call.
     */
    private void selectItems(int[] inds) {
        for (int i = 0; i < inds.length; i++)
            inds[i]++;
        exampleList.setSelectedIndices(inds);
    }

    private void deSelectAll() {
        exampleList.clearSelection();
    }

    /**
     * Only checks that the text is a number from 0 to 100 inclusive. Out-of-range values take the
     * same NumberFormatException path, so both cases show one message.
     */
    private boolean parsePercent() {
        try {
            double x = Double.parseDouble(percentField.getText());
            if (x < 0 || x > 100)
                throw new NumberFormatException();
            return true;
        } catch (NumberFormatException e) {
            labelError.setText("Error: Parameter should have a real value between"+
                " 0 and 100");
            return false;
        }
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Closing from the title bar behaves like Cancel.
     */
    public void windowClosing(WindowEvent e) {
        setVisible(false);
        dispose();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}

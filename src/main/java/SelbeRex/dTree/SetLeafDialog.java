/*
 * Shows a modal dialog with a tree node's count for each output value, its entropy and its Gini
 * index, and lets the user make that node a leaf with a chosen output value. The constructor must
 * build the info panel before the choice panel. makeNodeInfoPanel records the most frequent output
 * value in modeOutputValue, and makeChoicePanel lists that value first as the preselected choice.
 * "Set as Leaf" has the tree graph remove the node's split and then sets the node as a leaf;
 * Cancel or closing the window only disposes the dialog.
 */
package SelbeRex.dTree;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SetLeafDialog extends JDialog implements ActionListener, ItemListener, WindowListener {
    private JComboBox leafValueChoice;
    protected Font font;
    protected dTreeWindow window;
    protected dTreeNode node;
    protected dTreeGraph graph;
    protected DecimalFormat numFormat;
    protected ButtonGroup attributeGroup;
    protected JCheckBoxMenuItem[] attributeCheckbox;
    protected JButton setLeafButton;
    protected JButton cancelButton;
    /**
     * Holds the output value with the highest count. makeNodeInfoPanel writes it and
     * makeChoicePanel reads it.
     */
    protected String modeOutputValue;

    public SetLeafDialog(dTreeWindow parent, dTreeNode node, String title) {
        super(parent, title, true); // make dialog modal

        // Store objects
        window = parent;
        this.node = node;
        graph = window.canvas.graph;

        //Listen to close window
        addWindowListener(this);

        // Set font
        font = new Font("courier", Font.PLAIN, 12);

         // Set the numeric format
        numFormat = new DecimalFormat("0.00;0.00");

         // Add info panel
        getContentPane().add("North", makeNodeInfoPanel());

        // Add leaf value choice
        getContentPane().add("Center", makeChoicePanel() );

        // Add buttons
        getContentPane().add("South", makeButtonPanel() );

        pack();
        centerWindow();
        // The dialog is modal, so the constructor returns only once the dialog is disposed.
        show();  	// display dialog box
    }

    private JPanel makeNodeInfoPanel()
    {
        // Output value counts, entropy and gini index of the node
        GridLayout layout = new GridLayout();
        JPanel infoPanel = new JPanel();
        // Starts below any non-negative count, so the first output value becomes the mode until a
        // larger count appears.
        double maxCount = -1;

        infoPanel.add( new JLabel("Node Information:") );
        infoPanel.add( new JLabel("") );

        for(int i=0; i<node.outValues.size();i++)
        {
            JLabel currOutValueTitle = new JLabel("Output Value "+
                node.outValues.elementAt(i)+ " count: ");
            // probs holds the counts as doubles, and the cast drops any fraction for display.
            JLabel currOutValueValue = new JLabel(Integer.toString((int) node.probs[i]));
            // The strict comparison keeps the earliest value on a tie. For example, counts 4, 7, 7
            // pick the second value.
            if(node.probs[i] > maxCount)
            {
                maxCount = node.probs[i];
                modeOutputValue = (String) node.outValues.elementAt(i);
            }

            infoPanel.add(currOutValueTitle);
            infoPanel.add(currOutValueValue);
        }

        infoPanel.add( new JLabel("Entropy:") );
        // The pattern's negative part has no minus sign, so a negative number prints as its
        // magnitude, for example -0.5 as 0.50.
        infoPanel.add( new JLabel(numFormat.format(node.entropy)) );
        infoPanel.add( new JLabel("Gini Index:") );
        infoPanel.add( new JLabel(numFormat.format(node.gini)) );

        layout.setColumns(2);
        // There is one row each for the heading, every output value, entropy and Gini. Three
        // output values therefore give 6 rows of two columns.
        layout.setRows(node.outValues.size()+3);
        layout.setHgap( 10 );
        infoPanel.setLayout(layout);

        return infoPanel;
    }

    private JPanel makeButtonPanel()
    {
        // Add set leaf and cancel buttons
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        setLeafButton = new JButton("Set as Leaf");
        setLeafButton.addActionListener( this );
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( setLeafButton );
        buttonPanel.add( cancelButton );
        return buttonPanel;
    }

    private JPanel makeChoicePanel()
    {
        GridLayout layout = new GridLayout();
        JPanel choicePanel = new JPanel();

        leafValueChoice = new JComboBox();
        // Offer the mode first, so that index 0 below preselects it, then every other output value
        leafValueChoice.addItem(modeOutputValue);
        for(int i = 0; i< node.outValues.size(); i++)
        {
            String nextVal = (String) node.outValues.elementAt(i);
            // The mode is already the first item.
            if(!nextVal.equals(modeOutputValue))
                leafValueChoice.addItem(nextVal);
        }
        leafValueChoice.setSelectedIndex(0);
        choicePanel.add(new JLabel("")); // empty first row
        choicePanel.add(new JLabel(""));
        choicePanel.add(new JLabel("Select Leaf Value: "));
        choicePanel.add(leafValueChoice);

        layout.setColumns(2);
        layout.setRows(2);
        layout.setHgap(20);
        choicePanel.setLayout(layout);

        return choicePanel;

    }

    public void itemStateChanged(ItemEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Cancel")) {
            // Cancel disposes without changing the node or the graph, and the second test below
            // then does not match.
            dispose();
        }

        if(e.getActionCommand().equals("Set as Leaf")){
                //Get value from dropdown selection
                graph.removeSplitNode(node);
                // The node's split is removed from the graph before the node takes its leaf value.
                // A value is selected from the start because index 0 was preselected.
                node.setAsLeaf((String) leafValueChoice.getSelectedItem());
                dispose();
        }
    }

    /**
     * Subtracts half the dialog's size from the parent's centre point, using the sizes that pack()
     * set just before.
     */
    private void centerWindow() {
        Container parent = getParent();
        int midX = (parent.getLocationOnScreen()).x + parent.getSize().width / 2;
        int midY = (parent.getLocationOnScreen()).y + parent.getSize().height /2;
        setLocation(midX - getSize().width / 2, midY - getSize().height /2);
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * The close box acts like Cancel.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}

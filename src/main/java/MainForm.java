import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//
// The main application class
//
public class MainForm extends JFrame
{
	//
	// Components declarations
	//
	private JButton btnCallNow;
	private JButton btnClose;
	private ButtonGroup groupCode;
	private ButtonGroup groupParams;
	private JPanel pnlInfo;
	private JLabel lblEnterNumber;
	private JLabel lblHyperlink;
	private JLabel lblInfo;
	private JLabel lblLearnMore;
	private JPanel pnlCode;
	private JPanel pnlParams;
	private JRadioButton radioCustom;
	private JRadioButton radioDelphi;
	private JRadioButton radioMSVC;
	private JRadioButton radioManaged;
	private JRadioButton radioQuick;
	private JRadioButton radioSlow;
	private JSpinner spinNumber;
	private JTextArea txtInfo;
	//
	// Constructor
	//
	public MainForm()
	{
		// Try to use Native Look And Feel.
		//
		try
		{
			// A failure here is ignored and the default look and feel stays. It must run before
			// initComponents so the new components pick it up.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
		}
		//
		// Build the form's components
		//
		this.initComponents();
	}
	//
	// Function that does some actionA job
	//
	private static int millisecondsTimeout = 10;

	/**
	 * Each action sleeps millisecondsTimeout (10 ms). An interrupt is swallowed and only ends that
	 * sleep early.
	 */
	private void DoActionA() {
		try
		{
			Thread.sleep(millisecondsTimeout);
		}
		catch(Exception e) {}  
	}
	//
	// Function that does some actionB job
	//
	private void DoActionB() {
		try
		{
			Thread.sleep(millisecondsTimeout);
		}
		catch(Exception e) {}  
	}
	//
	// Function that does some actionC job
	//
	private void DoActionC() {
		DoActionA();
		// One DoActionA plus 100 DoActionB calls, so each DoActionC takes about 101 × 10 ms,
		// roughly 1 s.
		for (int i=0;i<100;i++) {
			DoActionB();
		}
	}
	//
	// Function that does param number of actionC
	//
	private void ProfilingTest(int param)
	{
		// Two sleeps plus param DoActionC calls, so param 3 takes about 3.05 s and param 5 about
		// 5.07 s. A zero or negative param skips the loop. This runs on the event dispatch thread,
		// so the window stays unresponsive until the dialog appears.
		DoActionA();
		DoActionB();
		for (int i=0;i<param;i++) {
			DoActionC();
		}
		JOptionPane.showMessageDialog(this, "Execution finished", "Managed Code (Java)", JOptionPane.INFORMATION_MESSAGE);
	}
	//
	// Function that does the native MSVC job based on user selection
	//
	private void CallMSVCNative()
	{
		// A new MSVCNative is built on every call, so loadLibrary runs each time and a missing
		// library shows its error dialog on each click.
		if (radioQuick.isSelected()) { 
			new MSVCNative(this).DoQuickProfilingTestWrapper();
		} else if (radioSlow.isSelected()) { 
			new MSVCNative(this).DoSlowProfilingTestWrapper();
		} else {
			// The spinner's default number model holds an Integer, so its text always parses. No
			// range is enforced here.
			new MSVCNative(this).ProfilingTestWrapper(Integer.parseInt(spinNumber.getValue().toString()));
		}
	}
	//
	// Function that does the managed code job based on user selection
	//
	private void CallManagedCode()
	{
		if (radioQuick.isSelected()) { 
			// Quick and Slow are fixed at 3 and 5 iterations. Custom uses the spinner, whose
			// default is also 5.
			ProfilingTest(3);
		} else if (radioSlow.isSelected()) { 
			ProfilingTest(5);
		} else {
			ProfilingTest(Integer.parseInt(spinNumber.getValue().toString()));
		}
	}
	//
	// Creates and lays out the form's components
	//
	private void initComponents()
	{
		//
		// Form setup
		//
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(264, 362);

		//
		// Buttons and their icons, colors...
		//
		groupParams = new ButtonGroup();
		groupCode = new ButtonGroup();
		pnlInfo = new JPanel();
		txtInfo = new JTextArea();
		lblInfo = new JLabel();
		lblLearnMore = new JLabel();
		lblHyperlink = new JLabel();
		btnCallNow = new JButton();
		pnlParams = new JPanel();
		radioQuick = new JRadioButton();
		radioSlow = new JRadioButton();
		radioCustom = new JRadioButton();
		lblEnterNumber = new JLabel();
		spinNumber = new JSpinner();
		pnlCode = new JPanel();
		radioManaged = new JRadioButton();
		radioMSVC = new JRadioButton();
		btnClose = new JButton();
		
		//
		// Button groups
		//
		groupParams.add(radioQuick);
		groupParams.add(radioSlow);
		groupParams.add(radioCustom);
		groupCode.add(radioManaged);
		groupCode.add(radioMSVC);
		groupCode.add(radioDelphi);
		
		//
		// Form setup
		//
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout each child is placed only by its setBounds call. Without that call a
		// component keeps zero size and does not show.
		getContentPane().setLayout(null);

		//
		// Main panel background color
		//
		pnlInfo.setBackground(SystemColor.info);
		pnlInfo.setBorder(BorderFactory.createEtchedBorder());
		pnlInfo.setLayout(null);

		//
		// InfoText Label
		//
		txtInfo.setBackground(SystemColor.info);
		txtInfo.setColumns(20);
		txtInfo.setEditable(false);
		txtInfo.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		txtInfo.setLineWrap(true);
		txtInfo.setRows(5);
    	//
		// Help Text
		// 
		txtInfo.setText("• Open this sample in AQtime and launch the Performance profiler.\n\n• Select each Call Code and click Call Now! Upon doing this, close the application.\n\n• AQtime will display the profiling results.");
		txtInfo.setWrapStyleWord(true);
		// With no layout manager this preferred size is not used. The setBounds call below decides
		// the visible size.
		txtInfo.setPreferredSize(new Dimension(300, 200));
		pnlInfo.add(txtInfo);
		txtInfo.setBounds(32, 8, 216, 112);

		//
		// Info Image
		//
		lblInfo.setIcon(new ImageIcon(getClass().getResource("/Info.png")));
		pnlInfo.add(lblInfo);
		lblInfo.setBounds(8, 16, 16, 16);
		//
    	// On-line help LearnMore image
    	//
       	lblLearnMore.setIcon(new ImageIcon(getClass().getResource("/LearnMore.png")));
		pnlInfo.add(lblLearnMore);
		lblLearnMore.setBounds(8, 128, 16, 16);
		//
		// On-line help Label
		//
		lblHyperlink.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		lblHyperlink.setForeground(new Color(0, 0, 255));
		lblHyperlink.setText("On-line help...");
		pnlInfo.add(lblHyperlink);
		lblHyperlink.setBounds(32, 128, 80, 14);
		lblHyperlink.addMouseListener(new LblHyperlinkListener(this));

		//
		// Add the main panel to the form
		//
		getContentPane().add(pnlInfo);
		pnlInfo.setBounds(0, 0, 256, 152);

		//
		// Call Now button
		//
		btnCallNow.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		btnCallNow.setText("Call Now!");
		getContentPane().add(btnCallNow);
		btnCallNow.setBounds(152, 256, 96, 32);
    	
		//
		// Call Now button event handler
		//
		btnCallNow.addActionListener(new BtnCallNowListener(this));

		//
		// Call Params 
		//
		pnlParams.setBorder(BorderFactory.createTitledBorder(null, "Call Params", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Microsoft Sans Serif", Font.PLAIN, 11)));
		pnlParams.setLayout(null);
     	
		//
		// Quick button (checked by default)
		//
		radioQuick.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		radioQuick.setSelected(true);
		radioQuick.setText("Quick");
		pnlParams.add(radioQuick);
		radioQuick.setBounds(8, 24, 120, 23);
    	
    	
		//
		// Slow button
		//
		radioSlow.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		radioSlow.setText("Slow");
		pnlParams.add(radioSlow);
		radioSlow.setBounds(8, 56, 120, 23);
     	
		//
		// Custom Code button
		//
		radioCustom.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		radioCustom.setText("Custom");
		pnlParams.add(radioCustom);
		radioCustom.setBounds(8, 88, 120, 23);
    	        	
		//
		// Custom number button event handler
		//
		radioCustom.addChangeListener(new RadioCustomListener());
     	
		//
		// EnterNumber Label
		//
		lblEnterNumber.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		lblEnterNumber.setText("Enter Number");
		pnlParams.add(lblEnterNumber);
		lblEnterNumber.setBounds(16, 120, 65, 14);
     	
		//
		// Spinner (set to 5 by default)
		//
		spinNumber.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		spinNumber.setValue(5);
		pnlParams.add(spinNumber);
		spinNumber.setBounds(88, 120, 40, 20);
      	
		// The spinner starts disabled because Quick is selected. RadioCustomListener enables it
		// only while Custom is selected.
		spinNumber.setEnabled(false);
      	
		getContentPane().add(pnlParams);
		pnlParams.setBounds(8, 160, 136, 160);

		//
		// Call Code
		//
		pnlCode.setBorder(BorderFactory.createTitledBorder(null, "Call Code", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Microsoft Sans Serif", Font.PLAIN, 11)));
		pnlCode.setLayout(null);
		
		//
		// Managed button (selected by default)
		//
		radioManaged.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		radioManaged.setSelected(true);
		radioManaged.setText("Managed");
		pnlCode.add(radioManaged);
		radioManaged.setBounds(8, 24, 72, 23);
		
		//
		// MSVC button
		//
		radioMSVC.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
		radioMSVC.setText("MSVC DLL");
		pnlCode.add(radioMSVC);
		radioMSVC.setBounds(8, 56, 79, 23);
		
		getContentPane().add(pnlCode);
		pnlCode.setBounds(152, 160, 96, 88);
     	
		//
		// Close button
		//
		btnClose.setText("Close");
		getContentPane().add(btnClose);
		btnClose.setBounds(152, 295, 96, 24);

		//
		// Close button event handler
		//
		btnClose.addActionListener(new BtnCloseListener());
	}	// initComponents()
	//
	// This class implements ActionListener
	// It is responsible for handling clicks
	// on the Call Now! button
	//
	class BtnCallNowListener implements ActionListener
	{
		private Component parentComponent = null;
        
		public BtnCallNowListener(Component parentComponent)
		{
			this.parentComponent = parentComponent;
		}

		public void actionPerformed(ActionEvent e) 
		{
			// Change mouse cursor to hour glass
			MainForm.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Any selection other than Managed goes to the native path.
			if (radioManaged.isSelected()) {
				CallManagedCode();
			} else {
				CallMSVCNative();
			}
			// Reset mouse cursor
			MainForm.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     	}
	}
	//
	// This class implements ActionListener
	// It is responsible for handling clicks on
	// the Close button
	//
	class BtnCloseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			System.exit(0);
		}
	}
	//
	// This class implements MouseListener
	// It is responsible for handling clicks on
	// the On-line help... label
	//
	class LblHyperlinkListener implements MouseListener
	{
     	/**
     	 * This is the frame, so the hand cursor applies to the whole window until mouseExited
     	 * resets it.
     	 */
     	private Component parentComponent = null;

		public LblHyperlinkListener(Component parentComponent)
		{
			this.parentComponent = parentComponent;
		}
       	public void mouseExited(MouseEvent evt) 
		{
        	parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
       	public void mouseEntered(MouseEvent evt) 
		{
        	parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
		public void mouseReleased(MouseEvent evt)
		{
        }
		public void mousePressed(MouseEvent evt)
		{
        }
        public void mouseClicked(MouseEvent evt) 
		{
        	try 
			{
            	// The program and the help file are found through the PATH and the working
            	// directory. Any launch failure is ignored and the click does nothing.
            	Runtime.getRuntime().exec("hh.exe AQtime7.chm");
            } 
			catch (Exception e) 
			{
            }
        }
	}
	//
	// This class implements ChangeListener
	// It is responsible for handling state changes
	// of the Custom button
	//
	class RadioCustomListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent evt)
		{
			// This fires on every model change, such as rollover or press, but only re-reads the
			// selection, so repeats leave the same state.
			spinNumber.setEnabled(radioCustom.isSelected());
		}
    }
}

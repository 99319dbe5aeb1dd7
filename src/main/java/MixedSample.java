//Main program class
public class MixedSample
{
	/**
	 * Ignores args, then builds and shows the main window.
	 */
	public static void main(String args[])
	{
		// The constructor sets the system look and feel before building components.
		MainForm frame = new MainForm();
        frame.setTitle("Mixed Sample");
        frame.setVisible(true);
	}
}

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Every wrapper does nothing when the library failed to load, so callers never get an
 * UnsatisfiedLinkError from the native methods.
 */
public class MSVCNative 
{
	// Member variables
	Component parentComponent;
	boolean libLoaded = false;

  	// Declare the instance native methods
  	// these methods are implemented in the native DLL
  	private native void ProfilingTest(int NumberOfIterations);
	private native void DoQuickProfilingTest();
	private native void DoSlowProfilingTest();

	//Constructor
	public MSVCNative(Component parentComponent)
	{
		//Assign parent component
		this.parentComponent = parentComponent;

		//UnsatisfiedLinkError can generate an exception
		// if loadLibrary can't find the library
		try{
      		//Trying to load MSVCNative.dll
      		// names of DLL files on Windows OS don't need 
      		// to end with ".dll" therefore we don't have to specify them
			System.loadLibrary("MSVCNative");
			// This is set only after loadLibrary returns, so a failed load leaves the flag false.
			libLoaded = true; 
		}
		catch(UnsatisfiedLinkError e){
			// Lib failed to load
			JOptionPane.showMessageDialog(parentComponent, "Error loading MSVCNative.dll", "Mixed Sample", JOptionPane.ERROR_MESSAGE);
		}
	}

	// Wrapper function of ProfilingTest
	public void ProfilingTestWrapper(int NumberOfIterations)
	{
		if(libLoaded)
		{
			ProfilingTest(NumberOfIterations);
		}
	}

	// Wrapper function of DoQuickProfilingTest
	public void DoQuickProfilingTestWrapper()
	{
		if(libLoaded)
		{
			DoQuickProfilingTest();
		}
	}

	// Wrapper function of DoSlowProfilingTest
	public void DoSlowProfilingTestWrapper()
	{
		if(libLoaded)
		{
			DoSlowProfilingTest();
		}
	}
}

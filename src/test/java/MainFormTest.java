/*
 * Tests the Mixed Sample window by starting it in this JVM, finding its components with a
 * recursive walk of the component tree, and driving them with clicks and synthetic events. Each
 * test gets a fresh window from start and has it disposed by stop. The call tests time the gap
 * between clicking Call Now! and the finished dialog appearing, polling through waitFor. The Close
 * test expects closing to end the process, so it starts a child JVM whose main opens the window
 * and closes it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//
// The jobs of the window that MixedSample opens, driven through its components
//
public class MainFormTest
{
	private JFrame frame;

	@BeforeEach
	void start()
	{
		// MixedSample.main must leave the window showing, because window() throws when no showing
		// frame has the title "Mixed Sample".
		MixedSample.main(new String[0]);
		frame = window();
	}

	@AfterEach
	void stop()
	{
		frame.dispose();
	}

	@Test
	void startShowsTheWindowWithItsParts()
	{
		assertTrue(button("Quick").isSelected());
		assertTrue(button("Managed").isSelected());
		for (String text : new String[] { "Slow", "Custom", "MSVC DLL", "Call Now!", "Close" })
		{
			assertFalse(button(text).isSelected(), text);
		}
		// The spinner starts at 5 and stays disabled until Custom is selected.
		assertEquals(5, spinner().getValue());
		assertFalse(spinner().isEnabled());
		List<JLabel> icons = all(frame, JLabel.class).stream().filter(l -> l.getIcon() != null).toList();
		assertEquals(2, icons.size());
		for (JLabel label : icons)
		{
			// COMPLETE means the image loaded without error, so an icon that failed to load fails
			// here.
			assertEquals(MediaTracker.COMPLETE, ((ImageIcon) label.getIcon()).getImageLoadStatus());
		}
		// label() throws when no label has this text, so this call alone checks that the help link
		// exists.
		label("On-line help...");
	}

	@Test
	void managedCallRunsTheRoundsThenShowsTheDialog() throws Exception
	{
		// Quick with the default spinner must take at least 3000 ms, while Custom with the spinner
		// at 0 must finish in under 1000 ms.
		assertTrue(callNow("Managed", "Quick", "Managed Code (Java)") >= 3000);
		spinner().setValue(0);
		assertTrue(callNow("Managed", "Custom", "Managed Code (Java)") < 1000);
	}

	@Test
	void nativeCallRunsTheRoundsThenShowsTheDialog() throws Exception
	{
		assertTrue(callNow("MSVC DLL", "Quick", "Native Code (MSVC)") >= 3000);
		spinner().setValue(0);
		assertTrue(callNow("MSVC DLL", "Custom", "Native Code (MSVC)") < 1000);
	}

	@Test
	void customEnablesTheSpinnerOnlyWhileSelected()
	{
		button("Custom").doClick();
		assertTrue(spinner().isEnabled());
		button("Slow").doClick();
		assertFalse(spinner().isEnabled());
	}

	@Test
	void helpLinkSetsTheCursorAndLaunchesTheViewer() throws Exception
	{
		JLabel link = label("On-line help...");
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		// The cursor is read from the frame, not from the label that got the event.
		assertEquals(Cursor.HAND_CURSOR, frame.getCursor().getType());
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
		Path log = Path.of("hh.exe.log");
		// Deleting the log first keeps content from an earlier run from satisfying the wait below.
		Files.deleteIfExists(log);
		link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		waitFor(() -> log.toFile().length() > 0);
		// The log must hold exactly one line: word characters, then ".chm: not found".
		assertTrue(Files.readString(log).matches("\\w+\\.chm: not found\n"));
	}

	@Test
	void closeButtonAndWindowEndTheProcess() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		for (String how : new String[] { "button", "window" })
		{
			// The child runs this class's main with the same class path, and inheritIO passes its
			// output through to this console.
			Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "MainFormTest", how).inheritIO().start();
			assertTrue(child.waitFor(60, TimeUnit.SECONDS), how);
			assertEquals(0, child.exitValue(), how);
		}
	}

	//
	// Child process of the Close test: opens the window, then closes it by the button or the window
	//
	public static void main(String[] args)
	{
		MixedSample.main(args);
		JFrame frame = window();
		SwingUtilities.invokeLater(() ->
		{
			// args[0] must be given, and this runs on the event thread after the window is
			// showing.
			if (args[0].equals("button"))
			{
				find(frame, "Close").doClick();
			}
			else
			{
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	//
	// Picks the Call Code and Call Params, clicks Call Now!, checks and closes the
	// "Execution finished" dialog, and returns the milliseconds until it showed
	//
	long callNow(String code, String params, String title) throws Exception
	{
		button(code).doClick();
		button(params).doClick();
		long begin = System.nanoTime();
		// The click is queued on the event thread, so this thread stays free to poll while the
		// call runs.
		SwingUtilities.invokeLater(button("Call Now!")::doClick);
		waitFor(() -> dialog(title) != null);
		// Nanoseconds to milliseconds, so 3,200,000,000 ns gives 3200. It is taken before the
		// checks below, so they are not counted.
		long elapsed = (System.nanoTime() - begin) / 1000000;
		JDialog dialog = dialog(title);
		assertEquals(frame, dialog.getOwner());
		assertEquals("Execution finished", all(dialog, JOptionPane.class).get(0).getMessage());
		// The wait cursor must still be set while the dialog is open. After dispose it must go
		// back to default, which may take a moment, hence the wait.
		assertEquals(Cursor.WAIT_CURSOR, frame.getCursor().getType());
		SwingUtilities.invokeAndWait(dialog::dispose);
		waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);
		return elapsed;
	}

	static JFrame window()
	{
		return (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && "Mixed Sample".equals(f.getTitle())).findFirst().orElseThrow();
	}

	static JDialog dialog(String title)
	{
		// Returns null rather than throwing, so waitFor can poll until the dialog appears.
		return (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())).findFirst().orElse(null);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 600 polls 50 ms apart, about 30 seconds; the final assert checks again, so a
		// timeout fails the test.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	AbstractButton button(String text)
	{
		return find(frame, text);
	}

	static AbstractButton find(Container parent, String text)
	{
		return all(parent, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	JLabel label(String text)
	{
		return all(frame, JLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
	}

	JSpinner spinner()
	{
		// Takes the first spinner in the tree walk's order.
		return all(frame, JSpinner.class).get(0);
	}

	/**
	 * Depth-first, with each match listed before its descendants. A match that is also a container
	 * is searched too. Only child components are walked, so owned dialogs are not included.
	 */
	static <T> List<T> all(Container parent, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component child : parent.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}
}

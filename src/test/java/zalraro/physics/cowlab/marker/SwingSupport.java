/*
 * Helpers for driving the Swing programs from tests. They write a blank image, search a component
 * tree by type or by button text, run a task on the event thread and return its result, and answer
 * the next publish dialog from a polling thread. Every lookup walks the tree depth first and
 * returns the first match, or null.
 */
package zalraro.physics.cowlab.marker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import zalraro.physics.cowlab.dclient.PublishDialog;

/**
 * Helpers for driving the Swing programs from tests.
 */
class SwingSupport
{
	/**
	 * Writes a blank image under target/ and returns its name relative to the code base.
	 */
	static String writeImage (String name, int width, int height) throws IOException
	{
		// The target directory must already exist. The file goes under the working directory,
		// which is the code base outside Web Start, so the returned relative name resolves to it.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File("target", name));
		return "target/" + name;
	}

	static <T extends Component> T find (Container root, Class<T> type)
	{
		// When nothing matches, first returns null, which type.cast lets through as null.
		return type.cast(first(root, type::isInstance));
	}

	static AbstractButton button (Container root, String text)
	{
		return (AbstractButton) first(root,
				child -> child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()));
	}

	/**
	 * Clicks the button with the given text on the event-dispatch thread.
	 */
	static void click (Container root, String text) throws Exception
	{
		onEdt(() ->
		{
			button(root, text).doClick();
			return null;
		});
	}

	/**
	 * Each child is tested before its own children are searched, so an outer match wins over a
	 * nested one.
	 */
	private static Component first (Container root, Predicate<Component> test)
	{
		for (Component child : root.getComponents())
		{
			if (test.test(child)) return child;
			if (child instanceof Container)
			{
				Component found = first((Container) child, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T> T onEdt (Callable<T> task) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		// Must be called off the event thread, since invokeAndWait throws an Error when called on
		// it. A checked exception from the task is wrapped so that it reaches the caller as an
		// invocation failure.
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				result.set(task.call());
			} catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/**
	 * Answers the next publish dialog that shows, on the event-dispatch thread.
	 */
	static void whenDialogShows (Consumer<PublishDialog> answer)
	{
		Thread thread = new Thread(() ->
		{
			// 200 polls 50 ms apart give the dialog about ten seconds to show. After that the
			// thread ends without answering.
			for (int i = 0; i < 200; i++)
			{
				for (Window window : Window.getWindows())
				{
					if (window instanceof PublishDialog && window.isShowing())
					{
						// The answer is queued on the event thread; the open modal dialog keeps
						// dispatching queued events, so it runs while the click waits.
						SwingUtilities.invokeLater(() -> answer.accept((PublishDialog) window));
						return;
					}
				}
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e)
				{
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}

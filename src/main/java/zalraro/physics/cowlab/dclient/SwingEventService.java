package zalraro.physics.cowlab.dclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * <p>Description: The local topic bus of this program. Listeners are called on
 * the Swing event-dispatch thread, whichever thread fires the event.</p>
 */

public class SwingEventService
{
	private static final SwingEventService instance = new SwingEventService();

	/**
	 * listeners by topic name.
	 */
	private final Map<String, List<TopicEventListener>> listeners = new ConcurrentHashMap<>();

	public static SwingEventService getInstance ()
	{
		return instance;
	}

	public void addListener (String topic, TopicEventListener listener)
	{
		listeners.computeIfAbsent(topic, key -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public void removeListener (String topic, TopicEventListener listener)
	{
		List<TopicEventListener> list = listeners.get(topic);
		if (list != null) list.remove(listener);
	}

	/**
	 * Calls each listener of the event's topic: at once when called on the
	 * event-dispatch thread, else later on it.
	 *
	 * @param event the event to deliver.
	 */
	public void fireTopicEvent (final TopicEvent event)
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> fireTopicEvent(event));
			return;
		}
		List<TopicEventListener> list = listeners.get(event.getTopic());
		if (list == null) return;
		for (TopicEventListener listener : list)
		{
			listener.onTopicEvent(event);
		}
	}
}

/*
 * Applet that collects marker messages arriving on the "report.receive" topic and shows the one
 * picked from a list of sender account ids. Incoming values pass through the subscribed listener
 * to process and then into MessageDB, which keeps the latest message per account id in sorted
 * order and notifies its observer. The Mediator observer rebuilds the list model and reselects the
 * prior id when it is still present. The list's selection listener then loads the chosen message
 * and its image into the overlay pane. init builds the panes before the content pane and the
 * content pane before the Mediator, and it subscribes before connect starts the shared connection;
 * destroy undoes both.
 */
package zalraro.physics.cowlab.marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;

public class DViewApplet extends JApplet {

	private MarkerMessage 		sharedMessage;
	private ImageLabel 			sharedPane;	
	private ImageLabel 			overlayPane;
	private ImageIcon 			icons[];
	private String				galaxies[];
	private int					sharedGroup;
	private ImageIcon 			sharedIcon;
	private String				sharedGalaxy = "";
	private int 				selection;
	private MarkerMessage []	messages;
	private MessageDB			messageDB;
	private JList				groupList;
	private Map					iconCache;
	private TopicEventListener	receiver;
	{
		// Runs in an instance initializer, before the constructor body, so the system look and
		// feel is set before any component is built; any failure is ignored and the default look
		// stays.
		try {

			UIManager.setLookAndFeel(
					 UIManager.getSystemLookAndFeelClassName());

			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

	    } catch (Exception e) { }
	}


    /**
     * Returns a label that centres its icon and puts its text below it.
     */
    private JLabel createViewPane() {
        JLabel pane = new JLabel();
        pane.setVerticalTextPosition(JLabel.BOTTOM);
        pane.setHorizontalTextPosition(JLabel.CENTER);
        pane.setHorizontalAlignment(JLabel.CENTER);
        return pane;
    }


    /**
     * Removes the listener that init() added and stops the shared connection that init()
     * started through connect().
     */
    public void destroy() {
    	SwingEventService.getInstance().removeListener( "report.receive" , receiver );
    	this.disconnect();
    }

    public void init() {
    
    	iconCache	= new HashMap();
    	
        // Both image panes must exist before createContentPane, which places overlayPane in the
        // side window.
        sharedPane = new ImageLabel();
                
        overlayPane = new ImageLabel();
        
    	// These three arrays share one index, the group selection, so a selection must lie in
    	// 0..30.
    	icons 		= new ImageIcon[31];

        galaxies    = new String[31];

        messages 	= new MarkerMessage[31];
        
        setContentPane(createContentPane());
        
        messageDB	= new MessageDB(this);
		
        // groupList is created inside createContentPane, so the Mediator can only be registered
        // after setContentPane.
        Mediator mediator = new Mediator();
        mediator.registerMessageDB(messageDB);
        mediator.registerList(groupList);
        
        /* subscribe */
        SwingEventService.getInstance().addListener(
        		"report.receive",
				receiver = new TopicEventListener () 
				{
					// Values that are not MarkerMessage instances are ignored.
					public void onTopicEvent( TopicEvent event ) 
					{						
						Object value = event.getValue();
						if ( value instanceof MarkerMessage )
							DViewApplet.this.process( (MarkerMessage)value );
					}
				}
		);

        // The subscriber is in place before the connection is started, and destroy removes it
        // before stopping.
        this.connect();
    }
    

	
    /**
     * Binds the outgoing and incoming local topics to the same "marker.message" name, one through
     * the publisher gateway and one through the subscriber gateway, then starts the shared
     * ConnectionGateway instance that disconnect stops.
     */
    public void connect() {      	

    	PublisherGateway.bind(
    			"report.send",
    			"marker.message");
    	
    	SubscriberGateway.bind(
    			"report.receive",
    			"marker.message");

    	ConnectionGateway
    		.getInstance()
    		.start();
    	
    }
    
    public void disconnect() {    	
    	ConnectionGateway
    		.getInstance()
    		.stop();
    }

    /**
     * A message for an account id already stored replaces the earlier one, and every call notifies
     * the Mediator.
     */
    private void process( MarkerMessage msg ) {
       	messageDB.addMessage( msg );
    }
    
    /**
     * Fires on "report.send", the topic that connect binds to the publisher gateway.
     */
    private void publish( Serializable message ) {
    	SwingEventService.getInstance().fireTopicEvent(
    		new TopicEvent ( "report.send" , message )
    	);
    }

	/**
	 * An absent applet parameter comes back null from getParameter and is replaced by the default.
	 */
	private String getParamOrDefault(String name, String defaultValue) {
		String result = getParameter(name);
		return ( result != null ? result : defaultValue );
	}
    

    
    private void debugMessage( MarkerMessage msg ) {    	
        System.out.println( msg.getName() );
        System.out.println( msg.getGroupId() );
    }
    
    /**
     * Draws the shared fields into sharedPane through the same path the overlay uses.
     */
    private void updateSharedView() {
    	updateViewPane(
        		sharedPane,
    			sharedMessage,
        		sharedGalaxy,
        		sharedIcon
    	);
    }
    
    private void setSelection( int selection ) {
    	this.selection = selection;
    }

    private int getSelection() {
    	return selection;
    }

    /**
     * A selection whose icon slot is null is treated as no selection: with selection 3 and
     * icons[3] null, n becomes -1 and the overlay is blanked with an empty label and no icon.
     */
    private void updateGroupView() {
  	   int n = getSelection();
    	if ( icons[n] == null ) {
    		n = -1;
    	}
        if (  n != -1 ) {
        	updateViewPane(
        		overlayPane,
				messages[n],
        		galaxies[n],
        		icons[n]
        	);
        }
        else {
        	updateViewPane(
        		overlayPane,
				null,
        		"",
        		null
        	);
        }
    }
    
	/**
	 * Label and icon are always set; for a null message it returns early, so the canvas keeps its
	 * previous scale, offsets, mark and points. The icon is set first because the canvas clamps
	 * offsets against the current icon, and scale goes before the offsets so they are clamped for
	 * the new scale.
	 */
	private void updateViewPane( ImageLabel view , MarkerMessage message, String label, ImageIcon icon) {
    	view.setText( label );
		view.getCanvas().setIcon( icon );
		if ( message == null )
			return;
		view.getCanvas().setScale( message.getScale() );
		view.getCanvas().setXOffset( message.getXOffset() );
		view.getCanvas().setYOffset( message.getYOffset() );
		view.getCanvas().setXMark( message.getXMark() );
		view.getCanvas().setYMark( message.getYMark() );
		view.getCanvas().setMarkVisible( message.isMarkVisible() );
		view.getCanvas().setMarks( message.getPoints() );
	}
	
	/**
	 * Builds the side panel: a single-selection list of account ids in a scroll pane 300 pixels
	 * high, the mark check box below it, and glue taking the leftover height; overlayPane must
	 * already exist.
	 */
	public SideWindowPane createContentPane() {

        groupList = new JList();
        groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JScrollPane scroll = new JScrollPane(groupList);
        scroll.setMinimumSize(new Dimension(175,300));
        scroll.setMaximumSize(new Dimension(300,300));
        scroll.setPreferredSize(new Dimension(175,300));
        scroll.setVerticalScrollBarPolicy(
        		ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);        
      
        JCheckBox check  = new JCheckBox( "Show Mark" ,true );
        check.setAlignmentX(0.5f);
        check.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Checked shows the overlay's mark and unchecked hides it; the box starts
					// checked to match the canvas default.
					if ( e.getStateChange() == ItemEvent.SELECTED )
						setMarkVisible( true );
					else
						setMarkVisible( false );
				}
        	}
        );
        
        Box box = Box.createVerticalBox();
        box.add(scroll);
        box.add(check);
        box.add(Box.createVerticalGlue());
        return new SideWindowPane(box, "Groups" , overlayPane);
    }
	
	/**
	 * Returns the constant array itself, so a caller's writes are seen by every other user.
	 */
	public Color [] getGroupColors() {
		return Constants.COLORS;
	}
	
	public String [] getGroupNames() {
		return Constants.NAMES;
	}

	
	private void setMarkVisible( boolean b) {
		this.overlayPane.getCanvas().setMarkVisible( b );
	}
	
	/**
	 * Builds a message addressed to "sharedview" for the current selection. The group id is the
	 * selection index in decimal and the name comes from galaxies. Scale, offsets and mark
	 * position come from messages[selection], which must be non-null, and mark visibility is read
	 * from the overlay canvas as it is now.
	 */
	private MarkerMessage createMarkerMessage() {
		MarkerMessage message = new MarkerMessage();
		message.setTarget( "sharedview" );
		message.setGroupId( Integer.toString( getSelection() ) );
		message.setName( galaxies[getSelection()] );
		MarkerMessage source = messages[ getSelection() ];
		message.setScale( source.getScale() );      
		message.setXOffset( source.getXOffset() );
		message.setYOffset( source.getYOffset() );
		message.setXMark( source.getXMark() );
		message.setYMark( source.getYMark() );
		message.setMarkVisible( this.overlayPane.getCanvas().isMarkVisible() );
		return message;
	}
	
	
	/**
	 * Second entry point for incoming objects; anything that is not a MarkerMessage is ignored,
	 * and the rest takes the same path as the subscribed listener.
	 */
	public void handleMessage( Serializable obj ) {
		System.out.println( "here" );
		if ( obj instanceof MarkerMessage ) 
			process((MarkerMessage)obj);
	}
	
	
	/**
	 * Connects the two event sources: store changes refresh the list, and list selection refreshes
	 * the overlay.
	 */
	private class Mediator {
		
		public void registerMessageDB( MessageDB messageDB ) {
			messageDB.addObserver(
				new Observer () {
					public void update( Observable observable, Object arg ) {
						handleMessageDBChange();
					}
				}
			);
		}
	
		public void registerList( JList list ) {
			list.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged( ListSelectionEvent e ) {
						// Events fired while the selection is still being adjusted are skipped, so
						// the overlay loads only once per settled choice.
						if ( e.getValueIsAdjusting() )
							return;
						handleSelectionChange();
					}
				} 
			);
		}
		
		private void handleMessageDBChange() {
			
			// The selected id is read before the model is replaced, because JList.setModel clears
			// the selection; setSelectedValue then reselects it only if it is still among the ids,
			// and scrolls it into view.
			String id = (String)groupList.getSelectedValue();
			String [] accountIds = messageDB.getAccountIds();
		    groupList.setModel(new StandardListModel( DViewApplet.this , accountIds));
			if ( id != null )
				groupList.setSelectedValue( id , true );

		}
		
		private void handleSelectionChange() {
			// With no selection the overlay is blanked; otherwise the stored message supplies the
			// view values, and its name is the image path loaded through getImageIcon.
			String id = (String)groupList.getSelectedValue();
			if ( id == null ) {
				updateViewPane( overlayPane , null , "" , null );
			}
			else {
				MarkerMessage msg = messageDB.getMessage( id );				
				updateViewPane( overlayPane , msg , "" , 
						DViewApplet.this.getImageIcon( msg.getName() ));
			}
		}
		
	}
	
	/**
	 * Caches icons by name and resolves each name against the code base URL. A malformed URL
	 * yields null, which is not cached, so that name is tried again on the next call. An ImageIcon
	 * built from a URL is never null, so one whose image fails to load is still cached.
	 */
	private ImageIcon getImageIcon(String name) {

		if (iconCache.containsKey(name)) {
			return (ImageIcon)iconCache.get(name);
		} 
							
		ImageIcon icon = null;
		
		try {				
			URL url = new URL( JnlpUtilities.getCodeBase() , name );
			icon = new ImageIcon(url);							
		} catch (MalformedURLException ex) {
	   	}
		
		if (icon != null) {
			iconCache.put(name,icon);
		}
		
		return icon;
	}

	
	/**
	 * Keeps one message per account id in a TreeMap, so ids come out in ascending string order,
	 * e.g. "a10" before "a9".
	 */
	private static class MessageDB extends Observable {
		
		private Map map;
		private final DViewApplet applet;
		
		private MessageDB( DViewApplet applet ) {
			this.applet = applet;
			map = new TreeMap();
		}
		
		public void addMessage( MarkerMessage msg ) {
			map.put( msg.getAccountId() , msg );
			// Observable delivers notifyObservers only after setChanged, so without this line the
			// Mediator would never hear of new messages.
			setChanged();
			notifyObservers(this);
		}
		
		public MarkerMessage getMessage( String accountId ) {
			return ( MarkerMessage ) map.get( accountId );
		}
		
		/**
		 * Returns the account-id keys in sorted order.
		 */
		public String [] getAccountIds() {
			// An empty store gives a zero-length array.
			return ( String [] ) map.keySet().toArray( new String[0] );
		}
		
	}
	
	/**
	 * Read-only list model over a fixed id array; it fires no change events, so the Mediator
	 * replaces the whole model instead of editing it.
	 */
	private static class StandardListModel extends AbstractListModel {
		
		private final DViewApplet applet;
		
    	String[] values;
    	
        public StandardListModel(DViewApplet applet,String [] values) {
        	this.applet = applet;
    		this.values	= values;
        }

        public int getSize() {
            return values.length;
        }

        public Object getElementAt(int index) {
        	// An index outside the array gives a new empty string instead of throwing.
        	if (index > -1 && index < values.length) {
        		return values[index];
        	} else {
        		return new String();
        	}
        }

    }
		
}

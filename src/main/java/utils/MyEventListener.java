package utils;

import fenlario.AdEvent;
import fenlario.AdListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps AdListener registrations in a Swing EventListenerList and calls every registered listener
 * with each AdEvent, on the caller's thread.
 */
public class MyEventListener {
	
	
	private EventListenerList listeners = new EventListenerList();
	
	public void addAdListener(AdListener listener) {
		listeners.add(AdListener.class, listener);
	}
	
	public void removeAdListener(AdListener listener) {
		listeners.remove(AdListener.class, listener);
	}
	
	
	  public synchronized void notifyAdvertisement(AdEvent event) {

		  // getListeners returns a fresh array, so listeners added or removed during delivery
		  // don't change this loop.
		  for (AdListener l : listeners.getListeners(AdListener.class)) {
		      l.advertisement(event);
		    }
	    } 

}

package fenlario;

import java.util.EventListener;

/**
 * Receives AdEvents; Calibration calls advertisement after each prepared USB packet.
 */
public interface AdListener extends EventListener 
{
  void advertisement(AdEvent e);
}//end interface AdListener

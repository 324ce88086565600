/*
 * Event that passes a slogan text and a time difference, which defaults to 0.0, from a source
 * object to listeners.
 */
package fenlario;

import java.util.EventObject;

public class AdEvent extends EventObject 
{
  private String slogan;
  private double timeDifference=0.0;
  public AdEvent(Object src, String slogan,double timeDiff) 
  {
    super(src);
    this.slogan=slogan;
    this.timeDifference=timeDiff;
  }//end constructor AdEvent(Object, String, double)

  public String getSlogan() {return slogan;}
  public double getTimeDifference() {return timeDifference;}
}//end class AdEvent

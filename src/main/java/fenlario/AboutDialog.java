/*
 * Builds the about box for the hot wire cutter program: a dialog with a fixed-layout panel of
 * centered text labels and a south bar holding Close and Donation buttons. The button listeners
 * hand off to donationPerformed, which shows a modal donation notice that includes the owner's
 * version value, and to closePerformed, which delegates to the owner. The owner passed to the
 * constructor is kept in myOwner and must be non-null before either button is pressed.
 */
package fenlario;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  /**
   * Vertical offset added to the lower labels' y; with 100 they sit at y 140, 160, 180, 200 and
   * 250 inside jPanel2.
   */
  private int yl=100;

  JHWgui          myOwner;
  JPanel  jPanel1 = new JPanel();
  JPanel  jPanel2 = new JPanel();
  JPanel  pSouth  = new JPanel();
  JLabel jLabel1  = new JLabel();
  JLabel jLabel2  = new JLabel();
  JLabel jLabel4  = new JLabel();
  JLabel jLabel5  = new JLabel();
  JLabel jLabel6  = new JLabel();
  JLabel jLabel7  = new JLabel();
  JLabel jLabel8  = new JLabel();
  JLabel jLabel9  = new JLabel();
  JLabel jLabel10  = new JLabel();
  JLabel jLabel11  = new JLabel();
  JLabel jLabel12  = new JLabel();
  JLabel jLabel13  = new JLabel();
  JLabel jLabel14  = new JLabel();
  JLabel jLabel15  = new JLabel();
  JOptionPane modalDialog_DataTypAction = new JOptionPane();
  Button close;
  Button donation;
  /**
   * Width and height, 420 by 350, given to jPanel1 as both minimum and preferred size, so pack
   * makes the center area that large.
   */
  int aW=420;
  int aH=350;
  
  /**
   * Text of the close button.
   */
  protected static final String CLOSE = "Close";
  /**
   Constructor
   */
  AboutDialog(JHWgui owner) 
  {
    myOwner=owner;
    setTitle("Hot Wire Cutter Environment");
    getContentPane().setLayout(new BorderLayout());
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setMinimumSize(new Dimension(aW, aH));
    jPanel1.setPreferredSize(new Dimension(aW, aH));
    donation = new Button("Donation");
    ActionListener donationListener = new ActionListener() 
    {
        public void actionPerformed(ActionEvent e) 
        {
          donationPerformed();
        }
    };
    donation.addActionListener(donationListener);

    close = new Button(CLOSE);
    ActionListener closeListener = new ActionListener() 
    {
        public void actionPerformed(ActionEvent e) 
        {
          closePerformed();
        }
    };
    close.addActionListener(closeListener);

    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("");
    jLabel1.setBounds(new Rectangle(1, 10, 420, 22));
    // jPanel2 has no layout manager, so each label shows only where its setBounds rectangle puts
    // it; a label added without bounds would stay zero-sized.
    jPanel2.setLayout(null);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("ICE");
    jLabel2.setBounds(new Rectangle(1, 27, 420, 38));
    jLabel2.setFont(new Font("Tahoma", Font.BOLD, 30));
    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setBounds(new Rectangle(1, 55, 420, 48));
    jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel7.setText("(c) Copyright Prof. Dr. J. Doe, 2010");
    jLabel7.setBounds(new Rectangle(1, yl+150, 420, 48));
    jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel8.setText("ICE uses the following libraries:");
    jLabel8.setBounds(new Rectangle(1, yl+40, 420, 48));
    jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel9.setText("jcommon-1.0.23.jar, jfreechart-1.0.19,");
    jLabel9.setBounds(new Rectangle(1, yl+60, 420, 48));
    jLabel10.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel10.setText("log4j-1.2.17.jar, lucene-core-2.0.0.jar,");
    jLabel10.setBounds(new Rectangle(1, yl+80, 420, 48));
    jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel11.setText("Jnpout32pkg.dll, RXTX-2.1-7");
    jLabel11.setBounds(new Rectangle(1, yl+100, 420, 48));

    jPanel2.add(jLabel1, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jLabel7, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(jLabel9, null);
    jPanel2.add(jLabel10, null);
    jPanel2.add(jLabel11, null);
    // Adding donation here and then to pSouth moves it, because an AWT component has only one
    // parent; it ends up in the south bar.
    jPanel2.add(donation, null);
    
    pSouth.add(close);
    pSouth.add(donation);

    jPanel1.add(jPanel2, 
                    BorderLayout.CENTER);
    getContentPane().add("Center", jPanel1);
    getContentPane().add("South", pSouth);
    // pack sizes the dialog from the preferred sizes: jPanel1's 420 by 350 plus the button bar and
    // window border.
    pack();

    // Subtracting the dialog size from the screen size makes the dialog end at the bottom-right
    // screen corner; on a 1920 by 1080 screen a 440 by 400 dialog lands at (1480, 680). If the
    // dialog is larger than the screen, Math.abs turns the negative difference into its positive
    // value.
    Dimension         dimension = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation(Math.abs(dimension.width - this.getSize().width), Math.abs(dimension.height - this.getSize().height));
  }

  public void donationPerformed() 
  {

    // The message reads the version through myOwner.LC, so both must be set; WARNING_MESSAGE
    // selects the warning icon.
    modalDialog_DataTypAction = new JOptionPane("\nWhat is donationware?"+
                                                "\n\nDonationware is an Internet resource that anyone can download " +
                                                "\nand use free of charge in the current version ICEv."+myOwner.LC.VERSION+
                                                ".\nHowever, if you find the resource beneficial, \n"+
                                                "and you can afford it, it is considered 'good form' to send" +
                                                "\n a small donation to the project to help its further development."+
                                                "\n" +
                                                "\nAnyone who uses the software regularly or commercially is kindly asked " +
                                                "\nto donate a self-determined amount to the following Paypal account."+
                                                "\n\nHow to donate?"+
                                                "\n\nPlease use the Paypal account  donations@donation.example\n\n",
                                                JOptionPane.WARNING_MESSAGE);                                                                        
    modalDialog_DataTypAction.setVisible(true);  
    // createDialog wraps the pane in a modal dialog titled Donationware, placed relative to the
    // owner; showing it blocks this handler until the user closes it.
    JDialog joptionpane =  modalDialog_DataTypAction.createDialog(myOwner,"Donationware");                                            
    joptionpane.setVisible(true);
  }
  public void closePerformed() 
  {
    // Closing is left to the owner; this dialog does not hide or dispose itself here.
    myOwner.aboutDialogdestroy();
  }
  public void aboutDialogdestroy()
  {
    // Disposes the owner window, not this dialog.
    myOwner.dispose();
  }
}

package fenlario.charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import javax.swing.JPanel;

/**
 * Draws a 2D diagram of one or more curves or point sets whose points come from a PlotRaffael2D
 * callback, painting into an offscreen image that is then copied to the screen.
 */
public class Raffael2D extends JPanel {

	private static final long serialVersionUID = 1L;
	private PlotRaffael2D inter;
    // offscreen image
    private Image offImage;
    // offscreen graphics objekt; we paint here - and not on the screen
    private Graphics g;
    // size of the offscreen image
    private Dimension offDimension;
    private NumberFormat nf = NumberFormat.getInstance();

    private int mdatasets;                       // number of curves (data sets) in the diagram
    private int N;                               // N-number of grid points along the x axis
    private int M;                               // M-number of grid points along the y axis
    private int isolatedPoints;
    private int plottyp;                         // 1: curve, 0: isolated points
    private int waswie;
    private double xMIN;
    private double xMAX;
    private double ex;                             // grid spacing in x
    private double yMIN;
    private double yMAX;
    private double ey;                            // grid spacing in y
    /**
     * Value covered by one grid step, recomputed at each paint.
     */
    private double dx;
    private double dy;
    private Color diagramColor;
    private Color gridColor;
    private Color backgroundColor;
    private boolean curveColorAutomatic;
    private Font labelFont;
    private int boundary;
    private int xl;
    private int yl;
    private int xr;
    private int yr;
    private int xl0;
    private int yl0;
    private int i;
    private int i0;
    private int j0;
    private int j0min;
    private double x;
    private double y;
    /**
     * Pixels per grid step, recomputed at each paint and used by transx and transy.
     */
    private double tx;
    private double ty;
    private double fmin = 1.0e6;
    private double fmax = -1.0e6;
    private int diagramwidth;
    private int diagramheight;
    private int arrowYaxis = 1;                // >0: arrow upwards, otherwise downwards
    private String labelYaxis = new String("y");
    private String labelXaxis = new String("x");
    private String labelDiagram = new String("");
    private Point2D p;      // the current point (x,y), set by the plotting interface
    private Color c;
    private int colWidth;
    private String txt;

    public Raffael2D() {
        super();
        inter = null;
        boundary = 20;
        setStandardParameters();
        nf.setMaximumFractionDigits(2);
        setStandardColor();
        curveColorAutomatic = true;
        plottyp = 1;
        M = 101;
        N = 101;
        p = new Point2D.Double(0., 0.);
        labelFont = new Font("SansSerif", Font.PLAIN, 12);
        diagramheight = 300;
        diagramwidth = 300;
        colWidth = 10;
    }

    public Raffael2D(int diagramwidth, int diagramheight) {
        this();
        setDiagramSize(diagramwidth, diagramheight);
    }

    public void raffael2DPainter() {

        // variables for computing the minimum and the maximum of the plotted values
        double xa = 0., xb = 0., y = 0.;
        int xp0 = 0, yp0 = 0;
        int summedpoints = 0;
        Rectangle r = getBounds();

        // Clears the whole image, which is reused between paints.
        g.setColor(backgroundColor);
        g.setFont(labelFont);
        g.fillRect(0, 0, r.width, r.height);
        g.setColor(Color.black);
        xl = boundary;
        yl = boundary;
        // The extra 14 pixels on the right leave room for the yMIN and yMAX labels written at xr +
        // 5.
        xr = r.width - boundary - 14;
        yr = r.height - boundary;
        // N and M points span N - 1 and M - 1 intervals, so both need to be at least 2. Example:
        // width 354 and boundary 20 give xl = 20 and xr = 320, so N = 101 gives tx = 3 pixels per
        // step.
        tx = (xr - xl) / ((double) N - 1.0);
        ty = (yr - yl) / ((double) M - 1.0);
        dx = Math.abs(xMAX - xMIN) / ((double) N - 1.0);           // horizontal distance between two points
        dy = Math.abs(yMAX - yMIN) / ((double) M - 1.0);           // vertical distance between two points
        //
        //Definition of the diagram-box and filling it in with diagramColor:
        //the origin is placed on the axes if the interval contains zero.
        i0 = 0;
        // Only an interval strictly containing zero moves the origin inside the box. Example: xMIN
        // = -1, xMAX = 1, N = 101 and a 300 pixel wide box give dx = 0.02 and tx = 3, so i0 =
        // transx(50) = 150 pixels.
        if (xMIN * xMAX < 0.) {
            i0 = transx(-xMIN / dx);
        }
        if (yMIN * yMAX < 0.) {
            j0 = transy(yMAX / dy);
            j0min = transy(-yMIN / dy + 0.6);
        } else {
            // Otherwise the origin sits on the lower edge of the box, because j0 is the full box
            // height.
            j0 = yr - yl;
            j0min = 0;
        }
        xl0 = xl + i0;
        yl0 = yl + j0;
        // The offscreen graphics object is kept between paints and translate is cumulative, so
        // every exit from this method has to shift the origin back by the same amount. All drawing
        // below uses coordinates relative to the diagram origin.
        g.translate(xl0, yl0);                          // for any diagramm we set a new origin-point

        // From here on xl + i0 and yl + j0 are both 0, so the axes are drawn at x = 0 and y = 0.
        xr = xr - xl - i0;                                        // xr-xl=(endpoint in x-axis) - (origin in x-axis)
        yr = yr - yl - j0;
        xl = -i0;
        yl = -j0;
        //
        c = g.getColor();
        g.setColor(diagramColor);
        g.fillRect(xl, yl, xr - xl, yr - yl);                    // the "fillRect" function should be implied in the
                                                        // scope of the "translate"-function
        g.setColor(c);
        //
        // P1. grid lines across the diagram box
        g.setColor(gridColor);
        makeGridx(1, g);
        makeGridy(1, g);
        //
        //P2. here we write the labels into the diagrambox
        g.setColor(c);
        // mark the origin
        kennzeichen(20, 0, 0, g);
        int j = (int) (xl + (xr - xl) / 2.) - 20;
        txt = nf.format(xMAX);
        g.drawString(labelXaxis + "   ", xr - 15, yl + j0 - 3);
        txt = nf.format(yMIN);
        g.drawString(txt, xr + 5, yr + 2);
        txt = nf.format(yMAX);
        g.drawString(txt, xr + 5, yl + 5);
        txt = nf.format(ey);
        // ey is the tick spacing shown to the user, unlike dy, which is the value per grid step.
        g.drawString("d" + labelYaxis + " = " + txt + labelDiagram, xl - 5, yl - 5);
        //
        // now drawing the box
        g.drawLine(xl, yl + j0, xr, yl + j0);               // x-axis
        g.drawLine(xl, yr, xr, yr);                       // lower edge of the box
        g.drawLine(xl, yl, xr, yl);                       // higher edge of the box
        g.drawLine(xr - 5, yl + j0 + 3, xr, yl + j0);         // small arrow at X-axis
        g.drawLine(xr - 5, yl + j0 - 3, xr, yl + j0);
        g.drawLine(xl + i0, yr, xl + i0, yl);               // Y-axis
        g.drawLine(xl, yr, xl, yl);                       // left hand edge of the box
        g.drawLine(xr, yr, xr, yl);                       // right hand box-edge of the box
        //
        // P2* - writing Label@y-axis and drawing its arrow
        if (arrowYaxis > 0) {
            g.drawString(labelYaxis, xl - 10, yl + 15);
            // xl + i0 is the y axis column, so the arrow sits on the axis, not on the box edge.
            g.drawLine(xl - 3 + i0, yl + 5, xl + i0, yl);                   // small arrow at the higher edge of the box
            g.drawLine(xl + 3 + i0, yl + 5, xl + i0, yl);
        } else                                                         // take another arrowYaxis value for
        {                                                            // drawing the arrow pointing down-wards
            g.drawString(labelYaxis, xl - 10, yr - 15);
            g.drawLine(xl - 3 + i0, yr - 5, xl + i0, yr);                   // small arrow at the lower edge of the box
            g.drawLine(xl + 3 + i0, yr - 5, xl + i0, yr);
        }
        //
        // P3. tick marks on the axes
        makeGridx(0, g);
        makeGridy(0, g);
        //
        // P4. having done all of this, now it is time for drawing the curves.
        // j counts the points that lie outside the box;
        // if every point does, the range of the values is reported instead.
        if (inter == null) {
            System.out.println("Maybe you've forgotten to specify the Interface reference!!");
            // Undo the translation before leaving, since g is reused by the next paint.
            g.translate(-xl0, -yl0);                        // set the origin back;
            return;
        }
        j = 0;
        for (int jcurve = 1; jcurve <= mdatasets; jcurve++) {
            if (curveColorAutomatic)                   // automatically choose the next curve color
            {
                colorToDraw(jcurve, g);
            } else                                    // or stay by the global black color
            {
                g.setColor(Color.black);
            }
            // The callback is expected to leave the point in p, either by moving it or through
            // setPoint2D. Only p is read afterwards.
            inter.plotfunc(jcurve, 0, this);// fetch point zero of this curve
            // For curves, the count set by setNunmberOfPoints is overwritten with N and keeps that
            // value afterwards.
            if (plottyp == 1)                          // a curve uses N points
            {
                isolatedPoints = N;
            }
            // now we loop over all points; important is to correctly specify here the number of the points
            for (int i = 0; i < isolatedPoints; i++) {
                summedpoints++;
                if (i > 0)                             // the item with the number zero was already fetched
                {
                    inter.plotfunc(jcurve, i, this);
                }
                x = p.getX();
                y = p.getY();
                // fmin and fmax are fields and are not reset here, so they hold the extremes of
                // all points painted since construction, starting from ±1.0e6.
                if (y > fmax)                          // track the extremes of the values
                {
                    fmax = y;
                    xb = x;
                }
                if (y < fmin) {
                    fmin = y;
                    xa = x;
                }
                // Isolated points outside the box are dropped, while curve points are clamped to
                // the edge so the line stays inside.
                if (x < xMIN)                          // points outside the box are skipped, curves are clipped
                {
                    j++;
                    if (plottyp == 0) {
                        continue;
                    }
                    x = xMIN;
                }
                if (x > xMAX) {
                    j++;
                    if (plottyp == 0) {
                        continue;
                    }
                    x = xMAX;
                }
                if (y > yMAX) {
                    j++;
                    if (plottyp == 0) {
                        continue;
                    }
                    y = yMAX;
                }
                if (y < yMIN) {
                    j++;
                    if (plottyp == 0) {
                        continue;
                    }
                    y = yMIN;
                }

                // screen coordinates of the point
                int xp = xl + transx((x - xMIN) / dx);
                // Screen y grows downwards, so the value is measured up from the lower edge yr.
                int yp = yr - transy((y - yMIN) / dy);
                if (plottyp == 1)                                      // the method "Kurve"
                {
                    // At the first point the segment starts at the point itself, so a curve never
                    // joins the last point of the previous curve.
                    if (i == 0) {
                        xp0 = xp;
                        yp0 = yp;
                    }
                    g.drawLine(xp0, yp0, xp, yp);                // plot a line between two points
                    xp0 = xp;
                    yp0 = yp;
                } else                                               // plot a single point as having the mark
                {                                                        // defined by 'waswie'
                    if (waswie < 0) {
                        // hist likewise gets the point itself as its predecessor at i == 0.
                        if (i == 0) {
                            xp0 = xp;
                            yp0 = yp;
                        }
                        hist(waswie, xp0, yp0, xp, yp, g);
                        xp0 = xp;
                        yp0 = yp;
                    } else {
                        kennzeichen(waswie, xp, yp, g);
                    }
                }
            }                                                             // geht ueber die Anzahl der Punkte
        }                                                                 // geht ueber die Anzahl der Funktionen
        // The message appears when j, which counts clipped points, reaches the number of points
        // fetched, and at least one point was fetched.
        if (summedpoints > 0 && j >= summedpoints) {
            g.setColor(Color.red);
            txt = "Ihre Funktion liegt im Gebiet";
            g.drawString(txt, xl + 100, yl + 100);
            txt = "(xa,fmin) = (";
            g.drawString(txt + xa + "," + fmin + ")", xl + 100, yl + 120);
            txt = "(xb,fmax) = (";
            g.drawString(txt + xb + "," + fmax + ")", xl + 100, yl + 140);
            txt = "Versuchen Sie es noch einmal!";
            g.drawString(txt, xl + 100, yl + 160);
        }
        g.translate(-xl0, -yl0);                     // set the origin back (in order not to confuse the others)
    }

    //
    // private routines
    //
    int transx(double x)                                        // service methods which depend on Variables
    {
        // Turns a number of grid steps into pixels, truncating toward zero. Callers divide a value
        // by dx first, so (x - xMIN) / dx is the step count from the left edge.
        return (int) (x * tx);
    }             // of this class and should be hidden to other classes

    int transy(double y) {
        return (int) (y * ty);
    }

    public void plotfunc(int jcurve, int ipoint, Raffael2D r) {
        // Default point source: the x value of the grid point, with y = 0.
        p.setLocation(getxvalue(ipoint), 0.0);
    }

    public void plotpoint(int jcurve, int ipoint, Raffael2D r) {
        p.setLocation(0.0, 0.0);
    }

    /**
     * Draws a bar from the lower edge up to jy, 2 * colWidth + 1 pixels wide and centred on ix.
     * With waswie == -2 it only joins the previous point to this one.
     */
    public void hist(int waswie, int xp0, int yp0, int ix, int jy, Graphics g) {
        // if waswie==-2 then lines of width 1 are drawn; otherwise histograms;
        Color color = g.getColor();
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        int bgRed = diagramColor.getRed();
        int bgGreen = diagramColor.getGreen();
        int bgBlue = diagramColor.getBlue();
        double fade = 0.;
        if (waswie != -2) {
            // the bar fades from the curve color towards the diagram color
            for (int i = 1; i < yr - jy; i++) {
                g.setColor(new Color((int) ((1. - fade) * red + fade * bgRed),
                        (int) ((1. - fade) * green + fade * bgGreen),
                        (int) ((1. - fade) * blue + fade * bgBlue)));
                g.drawLine(ix - colWidth, yr - i, ix + colWidth, yr - i);
                if (fade < .7) {
                    fade += .02;
                }
            }
            // Restores the curve color the bars started from.
            g.setColor(color);
        } else {
            g.drawLine(xp0, yp0, ix, jy);
        }
    }

    /**
     * The tens digit of waswie picks the shape, and any non-zero units digit fills it. Only the
     * circle and the square have a filled form. Example: 11 is a filled circle, 20 an outlined
     * square, and 13 is also a filled circle. Unknown shapes draw nothing.
     */
    void kennzeichen(int waswie, int smx, int smy, Graphics g)                 // especial for one point
    {
        int was, wie;
        if (waswie % 10 == 0) {
            was = waswie / 10;
            wie = 0;
        } else {
            was = (waswie - 1) / 10;
            wie = 1;
        }
        switch (was) {
            case 0:            // a single pixel
                g.drawLine(smx, smy, smx, smy);
                break;
            case 1:
                g.drawArc(smx - 4, smy - 4, 8, 8, 0, 360);
                if (wie == 1) {
                    g.fillArc(smx - 4, smy - 4, 8, 8, 0, 360);
                }
                break;
            case 2:
                g.drawRect(smx - 4, smy - 4, 8, 8);
                if (wie == 1) {
                    g.fillRect(smx - 4, smy - 4, 8, 8);
                }
                break;
            case 3:
                g.drawRect(smx - 4, smy - 2, 8, 4);
                break;
            case 4:
                g.drawRect(smx - 2, smy - 4, 4, 8);
                break;
            case 5:           // marks via triangles
                int sx1 = smx;
                int sy1 = smy - 4;
                int sx2 = smx - 4;
                int sy2 = smy + 4;
                int sx3 = smx + 4;
                int sy3 = smy + 4;
                g.drawLine(sx1, sy1, sx2, sy2);
                g.drawLine(sx2, sy2, sx3, sy3);
                g.drawLine(sx3, sy3, sx1, sy1);
                break;
            case 6:           // the small vertical stroke-linie
                g.drawLine(smx, smy + 4, smx, smy - 4);
                break;
            case 7:           // a small filled dot
                g.fillArc(smx - 2, smy - 2, 4, 4, 0, 360);
                break;
            default:
                break;
        }
    }

    /**
     * Curve 1 is black, curve 2 red and so on, and curve 13 starts over with black. For j <= 0 the
     * remainder is negative and the color is left unchanged.
     */
    private void colorToDraw(int j, Graphics g)                   // defines and pre-draw the color
    {
        switch ((j - 1) % 12)                                          // defines the color to be drawn
        {
            case 0:
                g.setColor(Color.black);
                break;
            case 1:
                g.setColor(Color.red);
                break;
            case 2:
                g.setColor(Color.blue);
                break;
            case 3:
                g.setColor(Color.green);
                break;
            case 4:
                g.setColor(Color.magenta);
                break;
            case 5:
                g.setColor(Color.cyan);
                break;
            case 6:
                g.setColor(Color.darkGray);
                break;
            case 7:
                g.setColor(Color.orange);
                break;
            case 8:
                g.setColor(Color.pink);
                break;
            case 9:
                g.setColor(Color.gray);
                break;
            case 10:
                g.setColor(Color.yellow);
                break;
            case 11:
                g.setColor(Color.lightGray);
                break;
            default:
                break;
        }
    }

    /**
     * gridTyp 1 draws full-height lines across the box, and gridTyp 0 draws tick marks 8 pixels
     * above the x axis. Positions are counted from the origin in steps of ex.
     */
    void makeGridx(int gridTyp, Graphics g) {
        int xp0 = 0;
        int yyl = 0, yy2 = 0, yy3 = 0, yy4 = 0;

        if (gridTyp == 0)                     // tick marks on the x axis
        {
            yyl = xp0;
            yy2 = xp0 - 8;
            yy3 = xp0;
            yy4 = xp0 - 8;
        } else {
            yyl = yl;
            yy2 = yr;
            yy3 = yl;
            yy4 = yr;
        }

        if (xMIN * xMAX < 0.) {
            // Rounding and then subtracting one leaves out the line at the box edge. Example: xMAX
            // = 1 and ex = 0.1 give 9 lines at 0.1 to 0.9.
            for (int i = 0; i < (int) (xMAX / ex + .5) - 1; i++) {
                double x = ex * (i + 1.);
                xp0 = transx(x / dx);
                g.drawLine(xp0, yyl, xp0, yy2);        // now plot
            }
            for (int i = 0; i < (int) (-xMIN / ex + .5) - 1; i++) {
                double x = ex * (i + 1.);
                xp0 = -transx(x / dx);
                g.drawLine(xp0, yyl, xp0, yy2);
            }
        } else {
            // Without zero inside the interval, lines start at the left edge, which is then the
            // origin.
            for (int i = 0; i < (int) ((xMAX - xMIN) / ex); i++) {
                double x = ex * (i + 1.);
                xp0 = transx(x / dx);
                yyl = yl + j0;
                g.drawLine(xp0, yy3, xp0, yy4);
            }
        }
    }

    /**
     * gridTyp 1 draws lines across the box, and gridTyp 0 draws tick marks 8 pixels to the right
     * of the y axis, or of the left edge when the y interval does not contain zero.
     */
    void makeGridy(int gridTyp, Graphics g) {
        int xp0 = 0, x2 = 0;
        int x3 = 0, x4 = 0;

        if (gridTyp == 0) {
            x2 = xp0;
            x3 = xp0 + 8;
            x4 = xl + 8;
        } else {
            x2 = xl;
            x3 = xr;
            x4 = xr;
        }

        if (yMIN * yMAX < 0.) {
            for (int i = 0; i < (int) (yMAX / ey + .5) - 1; i++) {
                xp0 = xl + i0;
                // yl + j0 is the x axis, and lines go up and down from it in steps of ey.
                int yp0 = yl + j0 - transy(ey * (i + 1) / dy);
                g.drawLine(x2, yp0, x3, yp0);
            }
            y = 0.0;
            for (int i = 0; i < (int) (-yMIN / ey + .5) - 1; i++) {
                xp0 = xl + i0;
                int yp0 = yl + j0 + transy(ey * (i + 1) / dy);
                g.drawLine(x2, yp0, x3, yp0);
            }
        } else {
            // Without zero in the y interval, lines are counted upwards from the lower edge.
            for (int i = 0; i < (int) ((yMAX - yMIN) / ey); i++) {
                xp0 = xl;
                int yp0 = yr - transy(ey * (i + 1) / dy);
                g.drawLine(xl, yp0, x4, yp0);
            }
        }
    }

    //
    // public routines
    //
    public void setInterfaceReference(PlotRaffael2D inter) {
        this.inter = inter;
    }

    public PlotRaffael2D getInterfaceReference() {
        return inter;
    }

    public void setPoint2D(Point2D p)    // with the next function one can get access to the Point2D instance p
    {
        // The painter reads whatever point p refers to at that moment.
        this.p = p;
    }

    public double getPoint2DY() {
        return p.getY();
    }

    public void setStandardParameters() {
        xMIN = 0.;
        xMAX = 1.;
        ex = .1;
        yMIN = 0.;
        yMAX = 1.;
        ey = .1;
        mdatasets = 1;
        waswie = 11;
    }

    public void setPlotIntervall(double xMIN, double xMAX, double ex, double yMIN, double yMAX, double ey) {
        this.xMIN = xMIN;
        this.xMAX = xMAX;
        this.ex = ex;
        this.yMIN = yMIN;
        this.yMAX = yMAX;
        this.ey = ey;
    }

    public void setNumberOfCurves(int mdatasets, int N, int M) {
        this.mdatasets = mdatasets;
        this.N = N;
        this.M = M;
    }

    public int getNumberOfCurves() {
        return mdatasets;
    }

    public void setCurveTyp(int plottyp)                     // with ...=0 method only points are drawn
    {
        this.plottyp = plottyp;
    }

    public int getCurveTyp() {
        return plottyp;
    }

    public void setNunmberOfPoints(int npoints)
    // if plottyp=1 (= curve) then N points are drawn;
    {                                              // otherwise this number of points
        isolatedPoints = npoints;
    }

    public int getNunmberOfPoints() {
        return isolatedPoints;
    }

    public void setWaswie(int waswie)                      // the mark for single points (negative: histogram)
    {
        this.waswie = waswie;
    }

    public void setStandardColor() {
        backgroundColor = Color.white;
        diagramColor = new Color(255, 250, 230);
        gridColor = Color.orange;
        setColor(backgroundColor, diagramColor, gridColor);
    }

    public void setColor(Color backgroundColor, Color diagramColor, Color gridColor) {
        this.backgroundColor = backgroundColor;
        this.diagramColor = diagramColor;
        this.gridColor = gridColor;
    }

    public void setCurveColorAutomatic(boolean curveColorAutomatic) {
        this.curveColorAutomatic = curveColorAutomatic;
    }

    public void setLineColor(Color c)                      // allows setting the color in the painting methods
    {
        // Acts on the offscreen graphics, so it only has an effect during painting, for example
        // from the plotting callback. Before the first paint g is null. With automatic color the
        // next curve overrides it.
        g.setColor(c);
    }

    public void setLineColorNumber(int j) {
        // Same as setLineColor, with a color picked by curve number as in colorToDraw.
        colorToDraw(j, g);
    }

    public void setboundary(int boundary) {
        this.boundary = boundary;
    }

    public void setColWidth(int colWidth) {
        this.colWidth = colWidth;              // width of a bar for histogram-type plotting;
    }

    public void setArrowYaxis(int direction) {
        arrowYaxis = direction;                        // a value <= 0 lets the arrow point downwards;
    }

    public void setLabelYaxis(String label) {
        labelYaxis = new String(label);
    }

    public void setLabelXaxis(String label) {
        labelXaxis = new String(label);
    }

    public void setLabelDiagram(String label) {
        labelDiagram = new String(label);
    }

    public void setxMIN(double xMIN) {
        this.xMIN = xMIN;
    }

    public double getxMIN() {
        return xMIN;
    }

    public void setxMAX(double xMAX) {
        this.xMAX = xMAX;
    }

    public double getxMAX() {
        return xMAX;
    }

    public double getyMIN() {
        return yMIN;
    }

    public double getyMAX() {
        return yMAX;
    }

    public int getGridConstantN() {
        return N;
    }

    public int getGridConstantM() {
        return M;
    }

    public double getdx() {
        return dx;
    }

    public double getdy() {
        return dy;
    }

    public double getxvalue(int ipoint)                 // x value of the ipoint-th grid point
    {
        // dx is only computed in raffael2DPainter, so before the first paint it is 0 and every
        // index gives xMIN.
        return xMIN + ipoint * dx;
    }

    //
    //           Double-Puffering
    //
    void prepareImage()                                 // (re)creates the offscreen image and its graphics object
    {
        Dimension d = getSize();
        // A new image is made only when none exists or the panel size has changed.
        if (offImage == null || d.width != offDimension.width || d.height != offDimension.height) {
            offDimension = d;
            if (g != null) g.dispose();
            offImage = createImage(d.width, d.height);
            g = offImage.getGraphics();
        }
    }

    @Override
    public void update(Graphics g)           // paints into the offscreen image
    {                             // and copies it to the screen
        if (offImage == null)
        {
            prepareImage();
        }
        // The painter draws through the field g, the offscreen graphics, so the image has to exist
        // first.
        raffael2DPainter();
        g.drawImage(offImage, 0, 0, this);              // g ist diejenige an das g-Objekt, das tatsaechlich auf dem
    }                                                   // Bildschirm zeichnet

    @Override
    public void paint(Graphics g) {
        // Dropping the image makes prepareImage build a new one, so a resized panel gets a fitting
        // buffer.
        offImage = null;                          // forces a new offscreen image
        update(g);
    }

    public void setDiagramSize(int diagramwidth, int diagramheight) {
        this.diagramwidth = diagramwidth;
        this.diagramheight = diagramheight;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(diagramwidth, diagramheight);
    }
}

// end of class Raffael2D

/*
 * Single-method callback that receives two int values and a Raffael2D graph.
 */
package fenlario.charts;

public interface PlotRaffael2D {
	public void plotfunc(int col, int c, Raffael2D graph);
}

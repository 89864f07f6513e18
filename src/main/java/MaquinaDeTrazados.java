/*
 * Opens a Swing window and keeps drawing requests as tagged tuples in a queue owned by an inner
 * panel, replaying every queued request in insertion order whenever the panel repaints. Each
 * public dibujar method converts its Colores argument to an AWT color, packs its arguments into a
 * javatuples tuple and appends it with a Figura tag, and nothing appears until repintar or a
 * system repaint. The constructor must run first, then mostrar makes the frame visible. limpiar
 * empties the queue and repaints, and terminar disposes the frame. A queued font change affects
 * every later text element in the same paint pass.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Quintet;
import org.javatuples.Tuple;
import org.javatuples.Unit;

public class MaquinaDeTrazados {

    /**
     * Width and height given to the constructor and used as the frame size; they are public, and
     * changing them later does not resize the frame.
     */
    public int XMAX;
    public int YMAX;

    private JFrame frame;
    private MiPanel panel;

    /**
     * Tag stored beside each queued tuple; paintComponent switches on it to choose which tuple
     * shape to cast to and which Graphics call to make.
     */
    enum Figura {
        CADENACARACTERES,
        LINEA,
        RECTANGULO,
        RECTANGULOLLENO,
        OVALO,
        OVALOLLENO,
        POLIGONO,
        POLIGONOLLENO,
        FUENTE,
    }

    /**
     * Every enum constant has a case, so the BLACK start value only seeds the variable; a null
     * argument makes the enum switch throw NullPointerException.
     */
    private Color getColor(Colores c) {
        Color res = Color.BLACK;
        switch(c) {
            case BLACK:      res = Color.BLACK; break;
            case BLUE:       res = Color.BLUE; break;
            case CYAN:       res = Color.CYAN; break;
            case DARK_GRAY:  res = Color.DARK_GRAY; break;
            case GRAY:       res = Color.GRAY; break;
            case GREEN:      res = Color.GREEN; break;
            case LIGHT_GRAY: res = Color.LIGHT_GRAY; break;
            case MAGENTA:    res = Color.MAGENTA; break;
            case ORANGE:     res = Color.ORANGE; break;
            case PINK:       res = Color.PINK; break;
            case RED:        res = Color.RED; break;
            case WHITE:      res = Color.WHITE; break; 
            case YELLOW:     res = Color.YELLOW; break;
        }
        return res;
    }
    

    private class MiPanel extends JPanel {

        /**
         * Display list appended to by the caller's thread and read by the Swing painting thread;
         * the concurrent queue lets paintComponent iterate while elements are being added without
         * a ConcurrentModificationException.
         */
        private ConcurrentLinkedQueue<Pair<Figura, Tuple>> elementos;

        private MiPanel(Color c) {
            super();
            elementos = new ConcurrentLinkedQueue<>();
            this.setBackground(c);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Fills the background with the panel color first, so each repaint redraws the whole
            // list from scratch.
            super.paintComponent(g);

            // Elements are drawn in insertion order, so later ones paint over earlier ones; the
            // unchecked casts below hold only because each agregar method pairs its tag with the
            // matching tuple shape.
            for (Pair<Figura, Tuple> p : elementos) {
                switch (p.getValue0()) {
                case CADENACARACTERES:
                    pintarString(g, (Quartet<String, Integer, Integer, Color>)p.getValue1());
                    break;
                case LINEA:
                    pintarLinea(g, (Quintet<Integer, Integer, Integer, Integer, Color>)p.getValue1());
                    break;
                case RECTANGULO:
                    pintarRectangulo(g, (Quintet<Integer, Integer, Integer, Integer, Color>)p.getValue1());
                    break;
                case RECTANGULOLLENO:
                    pintarRectanguloLleno(g, (Quintet<Integer, Integer, Integer, Integer, Color>)p.getValue1());
                    break;
                case OVALO:
                    pintarOvalo(g, (Quintet<Integer, Integer, Integer, Integer, Color>)p.getValue1());
                    break;
                case OVALOLLENO:
                    pintarOvaloLleno(g, (Quintet<Integer, Integer, Integer, Integer, Color>)p.getValue1());
                    break;
                case POLIGONO:
                    pintarPoligono(g, (Quartet<int[], int[], Integer, Color>)p.getValue1());
                    break;
                case POLIGONOLLENO:
                    pintarPoligonoLleno(g, (Quartet<int[], int[], Integer, Color>)p.getValue1());
                    break;
                // Sets the Graphics font, which stays in effect for the text elements after it in
                // this pass; for example string, font, string draws only the second string in the
                // new font.
                case FUENTE:
                    cambiarFuente(g, (Unit<Font>)p.getValue1());
                default:
                    break;
                }
            }
        }

        /**
         * Each agregar method only appends to the queue; nothing is drawn until a repaint is
         * triggered.
         */
        private void agregarString(Quartet<String, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.CADENACARACTERES, q));
        }

        private void agregarLinea(Quintet<Integer, Integer, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.LINEA, q));
        }

        private void agregarOvalo(Quintet<Integer, Integer, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.OVALO, q));
        }
        
        private void agregarOvaloLleno(Quintet<Integer, Integer, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.OVALOLLENO, q));
        }

        private void agregarRectanguloLleno(Quintet<Integer, Integer, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.RECTANGULOLLENO, q));
        }

        private void agregarRectangulo(Quintet<Integer, Integer, Integer, Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.RECTANGULO, q));
        }

        private void agregarFuente(Unit<Font> f) {
            elementos.add(new Pair<Figura, Tuple>(Figura.FUENTE, f));
        }

        private void agregarPoligono(Quartet<int[], int[], Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.POLIGONO, q));
        }

        private void agregarPoligonoLleno(Quartet<int[], int[], Integer, Color> q) {
            elementos.add(new Pair<Figura, Tuple>(Figura.POLIGONOLLENO, q));
        }

        private void pintarString(Graphics g, Quartet<String, Integer, Integer, Color> q) {
            // Text tuple layout: text, baseline x, baseline y, color.
            g.setColor(q.getValue3());
            g.drawString(q.getValue0(), q.getValue1(), q.getValue2());
        }

        private void pintarLinea(Graphics g, Quintet<Integer, Integer, Integer, Integer, Color> q) {
            // Line tuple layout: start x, start y, end x, end y, color.
            g.setColor(q.getValue4());
            g.drawLine(q.getValue0(), q.getValue1(), q.getValue2(), q.getValue3());
        }

        private void pintarRectangulo(Graphics g, Quintet<Integer, Integer, Integer, Integer, Color> q) {
            // Rectangle and oval tuples hold x, y, width, height, color, with x and y as the
            // top-left corner of the bounding box.
            g.setColor(q.getValue4());
            g.drawRect(q.getValue0(), q.getValue1(), q.getValue2(), q.getValue3());
        }

        private void pintarRectanguloLleno(Graphics g, Quintet<Integer, Integer, Integer, Integer, Color> q) {
            g.setColor(q.getValue4());
            g.fillRect(q.getValue0(), q.getValue1(), q.getValue2(), q.getValue3());
        }

        private void pintarOvalo(Graphics g, Quintet<Integer, Integer, Integer, Integer, Color> q) {
            g.setColor(q.getValue4());
            g.drawOval(q.getValue0(), q.getValue1(), q.getValue2(), q.getValue3());
        }

        private void pintarOvaloLleno(Graphics g, Quintet<Integer, Integer, Integer, Integer, Color> q) {
            g.setColor(q.getValue4());
            g.fillOval(q.getValue0(), q.getValue1(), q.getValue2(), q.getValue3());
        }

        private void pintarPoligono(Graphics g, Quartet<int[], int[], Integer, Color> q) {
            // Polygon tuple layout: x array, y array, point count, color; the outline is closed
            // back to the first point.
            g.setColor(q.getValue3());
            g.drawPolygon(q.getValue0(), q.getValue1(), q.getValue2());
        }

        private void pintarPoligonoLleno(Graphics g, Quartet<int[], int[], Integer, Color> q) {
            g.setColor(q.getValue3());
            g.fillPolygon(q.getValue0(), q.getValue1(), q.getValue2());
        }

        private void cambiarFuente(Graphics g, Unit<Font> f) {
            g.setFont(f.getValue0());
        }

        /**
         * Only asks Swing to schedule a repaint; the replay runs later on the event thread, not
         * inside this call.
         */
        private void actualizarDibujo() {
            repaint();
        }

        /**
         * Empties the display list and repaints, so the panel shows only its background color.
         */
        private void limpiar() {
            elementos.clear();
            repaint();
        }

    }

    /**
     * Builds the frame and panel but leaves the window hidden until mostrar; closing the window
     * exits the whole JVM.
     */
    public MaquinaDeTrazados(int width, int height, String title, Colores cPanel) {
        XMAX = width;
        YMAX = height;
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        panel = new MiPanel(getColor(cPanel));
        frame.add(panel);
        // This is the frame's outer size, so the panel's drawable area is smaller by the window
        // borders and title bar.
        frame.setSize(XMAX, YMAX);
    }

    /**
     * Each overload without a color delegates with BLACK.
     */
    public void dibujarString(String msg, int x, int y) {
        this.dibujarString(msg, x, y, Colores.BLACK);
    }

    public void dibujarString(String msg, int x, int y, Colores col) {
        // The color is resolved to AWT now, so the stored element holds a java.awt.Color and never
        // needs the enum again.
        Quartet<String, Integer, Integer, Color> q = new Quartet<String, Integer,Integer,Color>(msg, x, y, getColor(col));
        panel.agregarString(q);
    }

    public void dibujarLinea(int x1, int y1, int x2, int y2) {
        this.dibujarLinea(x1, y1, x2, y2, Colores.BLACK);
    }

    public void dibujarLinea(int x1, int y1, int x2, int y2, Colores col) {
        Quintet<Integer, Integer, Integer, Integer, Color> q = new Quintet<Integer, Integer, Integer, Integer, Color>(x1, y1, x2, y2, getColor(col));
        panel.agregarLinea(q);
    }

    public void dibujarOvalo(int x, int y, int width, int height) {
        this.dibujarOvalo(x, y, width, height, Colores.BLACK);
    }

    public void dibujarOvalo(int x, int y, int width, int height, Colores col) {
        Quintet<Integer, Integer, Integer, Integer, Color> q = new Quintet<Integer, Integer, Integer, Integer, Color>(x, y, width, height, getColor(col));
        panel.agregarOvalo(q);
    }

    public void dibujarOvaloLleno(int x, int y, int width, int height) {
        this.dibujarOvaloLleno(x, y, width, height, Colores.BLACK);
    }

    public void dibujarOvaloLleno(int x, int y, int width, int height, Colores col) {
        Quintet<Integer, Integer, Integer, Integer, Color> q = new Quintet<Integer, Integer, Integer, Integer, Color>(x, y, width, height, getColor(col));
        panel.agregarOvaloLleno(q);
    }

    public void dibujarRectanguloLleno(int x, int y, int width, int height) {
        this.dibujarRectanguloLleno(x, y, width, height, Colores.BLACK);
    }

    public void dibujarRectanguloLleno(int x, int y, int width, int height, Colores col) {
        Quintet<Integer, Integer, Integer, Integer, Color> q = new Quintet<Integer, Integer, Integer, Integer, Color>(x, y, width, height, getColor(col));
        panel.agregarRectanguloLleno(q);
    }

    public void dibujarRectangulo(int x, int y, int width, int height) {
        this.dibujarRectangulo(x, y, width, height, Colores.BLACK);
    }

    public void dibujarRectangulo(int x, int y, int width, int height, Colores col) {
        Quintet<Integer, Integer, Integer, Integer, Color> q = new Quintet<Integer, Integer, Integer, Integer, Color>(x, y, width, height, getColor(col));
        panel.agregarRectangulo(q);
    }

    public void dibujarPoligono(int[] xPoints, int[] yPoints, int nPoints) {
        dibujarPoligono(xPoints, yPoints, nPoints, Colores.BLACK);
    }

    /**
     * The arrays and count are not checked here; they reach drawPolygon only when the panel
     * repaints.
     */
    public void dibujarPoligono(int[] xPoints, int[] yPoints, int nPoints, Colores col) {
        Quartet<int[], int[], Integer, Color> q = new Quartet<int[], int[], Integer, Color>(xPoints, yPoints, nPoints, getColor(col));
        panel.agregarPoligono(q);
    }

    public void dibujarPoligonoLleno(int[] xPoints, int[] yPoints, int nPoints) {
        dibujarPoligonoLleno(xPoints, yPoints, nPoints, Colores.BLACK);
    }

    public void dibujarPoligonoLleno(int[] xPoints, int[] yPoints, int nPoints, Colores col) {
        Quartet<int[], int[], Integer, Color> q = new Quartet<int[], int[], Integer, Color>(xPoints, yPoints, nPoints, getColor(col));
        panel.agregarPoligonoLleno(q);
    }

    /**
     * estilo is an AWT Font style such as Font.PLAIN, Font.BOLD or Font.ITALIC, and puntos is the
     * point size; the font is queued like a shape, so it applies only to text queued after it.
     */
    public void configurarFuente(String nombre, int estilo, int puntos) {
        Font f = new Font(nombre, estilo, puntos);
        Unit<Font> uf = new Unit<Font>(f);
        panel.agregarFuente(uf);
    }

    /**
     * Shows the window; elements queued before this are painted on its first display.
     */
    public void mostrar() {
        frame.setVisible(true);
    }

    /**
     * Call after queuing elements to make them appear on screen.
     */
    public void repintar() {
        panel.actualizarDibujo();
    }

    public void limpiar() {
        panel.limpiar();
    }

    /**
     * Releases the window's resources; the queued elements stay in the panel's list.
     */
    public void terminar() {
        frame.dispose();
    }
}

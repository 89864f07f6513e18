/*
 * Runs each drawing job of MaquinaDeTrazados in a real window and checks it by reading pixels back
 * from the screen. Before each test a fresh machine is built with a unique title. The test queues
 * shapes and calls mostrar or repintar. captura then finds the window by that title and grabs the
 * panel's on-screen pixels with a Robot, which needs a real display. The helpers cuenta and altura
 * count exact colour matches in that capture, so anti-aliased edge pixels never count.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of MaquinaDeTrazados, read back from the screen of a real window.
 */
public class MaquinaDeTrazadosTest {

    private static final int ANCHO = 300;
    private static final int ALTO = 200;
    /**
     * Static because JUnit builds a new instance per test, so the counter keeps rising across
     * tests.
     */
    private static int contador;

    private String titulo;
    private MaquinaDeTrazados maquina;
    private Robot robot;

    @Before
    public void abrir() throws AWTException {
        // A unique title keeps ventana from matching a frame left listed by an earlier test.
        titulo = "Prueba " + (++contador);
        maquina = new MaquinaDeTrazados(ANCHO, ALTO, titulo, Colores.WHITE);
        robot = new Robot();
    }

    @After
    public void cerrar() {
        maquina.terminar();
    }

    private JFrame ventana() {
        // Frame.getFrames can still list disposed frames, so the match is by title rather than by
        // visibility.
        for (Frame f : Frame.getFrames()) {
            if (titulo.equals(f.getTitle())) {
                return (JFrame) f;
            }
        }
        throw new AssertionError("no window titled " + titulo);
    }

    /** Waits for the paint, then reads the panel's pixels from the screen. */
    private BufferedImage captura() {
        // Idle, pause, idle again gives the queued paint and the window manager time before pixels
        // are read.
        robot.waitForIdle();
        robot.delay(400);
        robot.waitForIdle();
        // The capture covers only the first component of the content pane, taken as the drawing
        // panel, at its on-screen position and size.
        Component panel = ventana().getContentPane().getComponent(0);
        return robot.createScreenCapture(new Rectangle(panel.getLocationOnScreen(), panel.getSize()));
    }

    private static Color en(BufferedImage img, int x, int y) {
        return new Color(img.getRGB(x, y));
    }

    /** Pixels of colour c in the box from (x0, y0) to (x1, y1), both included. */
    private static int cuenta(BufferedImage img, Color c, int x0, int y0, int x1, int y1) {
        int n = 0;
        // The bounds are clamped, so callers may pass ANCHO or ALTO as the last coordinate. On a
        // 300×200 capture, (0, 0, 300, 200) scans x 0..299 and y 0..199.
        for (int y = Math.max(y0, 0); y <= Math.min(y1, img.getHeight() - 1); y++) {
            for (int x = Math.max(x0, 0); x <= Math.min(x1, img.getWidth() - 1); x++) {
                n += img.getRGB(x, y) == c.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    private static int cuenta(BufferedImage img, Color c) {
        return cuenta(img, c, 0, 0, img.getWidth(), img.getHeight());
    }

    /** Number of rows holding colour c. */
    private static int altura(BufferedImage img, Color c) {
        int filas = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            // A row counts once if at least one of its pixels has colour c.
            filas += cuenta(img, c, 0, y, img.getWidth(), y) > 0 ? 1 : 0;
        }
        return filas;
    }

    @Test
    public void mostrarAbreLaVentanaConTituloTamanoYFondo() {
        maquina.mostrar();
        BufferedImage img = captura();
        assertEquals(new Dimension(ANCHO, ALTO), ventana().getSize());
        assertEquals(ANCHO, maquina.XMAX);
        assertEquals(ALTO, maquina.YMAX);
        // Every pixel must be the white background.
        assertEquals(img.getWidth() * img.getHeight(), cuenta(img, Color.WHITE));
    }

    @Test
    public void cadaColorDibujaSuColorYSinColorEsNegro() throws Exception {
        Colores[] colores = Colores.values();
        for (int i = 0; i < colores.length; i++) {
            // Each constant gets a 20-pixel stripe starting at x = i*20, which is sampled at its
            // centre (i*20+10, 25).
            maquina.dibujarRectanguloLleno(i * 20, 0, 20, 50, colores[i]);
        }
        maquina.dibujarRectanguloLleno(0, 100, 20, 50);
        maquina.mostrar();
        BufferedImage img = captura();
        for (int i = 0; i < colores.length; i++) {
            // Reflection maps each constant to the static Color field of the same name, such as
            // RED to Color.RED.
            Color esperado = (Color) Color.class.getField(colores[i].name()).get(null);
            assertEquals(colores[i].name(), esperado, en(img, i * 20 + 10, 25));
        }
        // The overload without a colour must paint black.
        assertEquals(Color.BLACK, en(img, 10, 125));
    }

    @Test
    public void dibujarStringPintaSobreLaLineaBase() {
        maquina.dibujarString("HOLA", 20, 60, Colores.RED);
        maquina.mostrar();
        BufferedImage img = captura();
        // The baseline is y=60, so glyphs must lie above it. Row 60 itself is left unchecked.
        assertTrue(cuenta(img, Color.RED, 0, 0, ANCHO, 59) > 20);
        assertEquals(0, cuenta(img, Color.RED, 0, 61, ANCHO, ALTO));
    }

    @Test
    public void dibujarLineaVaDeUnPuntoAlOtro() {
        maquina.dibujarLinea(10, 20, 110, 70, Colores.BLUE);
        maquina.mostrar();
        BufferedImage img = captura();
        assertEquals(Color.BLUE, en(img, 10, 20));
        // (60, 45) is the midpoint of (10, 20) and (110, 70). No blue past x=110 shows the line
        // stops at its end point.
        assertEquals(Color.BLUE, en(img, 60, 45));
        assertEquals(Color.BLUE, en(img, 110, 70));
        assertEquals(0, cuenta(img, Color.BLUE, 111, 0, ANCHO, ALTO));
    }

    @Test
    public void rectanguloSoloBordeYLlenoRelleno() {
        maquina.dibujarRectangulo(10, 10, 50, 40, Colores.GREEN);
        maquina.dibujarRectanguloLleno(100, 10, 50, 40, Colores.GREEN);
        maquina.mostrar();
        BufferedImage img = captura();
        assertEquals(Color.GREEN, en(img, 10, 10));
        // The outline reaches (x+w, y+h) = (60, 50), while its interior (35, 30) stays white.
        assertEquals(Color.GREEN, en(img, 60, 50));
        assertEquals(Color.WHITE, en(img, 35, 30));
        // The inclusive box is 51×41, yet the fill must cover exactly 50×40 = 2000 pixels.
        assertEquals(50 * 40, cuenta(img, Color.GREEN, 100, 10, 150, 50));
    }

    @Test
    public void ovaloSoloBordeYLlenoRellenoDentroDeSuCaja() {
        maquina.dibujarOvalo(10, 10, 60, 40, Colores.MAGENTA);
        maquina.dibujarOvaloLleno(100, 10, 60, 40, Colores.MAGENTA);
        maquina.mostrar();
        BufferedImage img = captura();
        assertEquals(Color.WHITE, en(img, 40, 30));
        assertEquals(Color.MAGENTA, en(img, 130, 30));
        assertEquals(Color.WHITE, en(img, 100, 10));
        int dentro = cuenta(img, Color.MAGENTA, 10, 10, 70, 50) + cuenta(img, Color.MAGENTA, 100, 10, 160, 50);
        assertTrue(dentro > 0);
        // Every magenta pixel must lie inside one of the two bounding boxes.
        assertEquals(dentro, cuenta(img, Color.MAGENTA));
    }

    @Test
    public void poligonoSoloBordeYLlenoRellenoConNPuntos() {
        // The arrays hold four points but n is 3, so the fourth point (290, 190) must be ignored.
        // Nothing orange below y=60 checks this.
        int[] ys = {60, 60, 10, 190};
        maquina.dibujarPoligono(new int[] {10, 70, 40, 290}, ys, 3, Colores.ORANGE);
        maquina.dibujarPoligonoLleno(new int[] {100, 160, 130, 290}, ys, 3, Colores.ORANGE);
        maquina.mostrar();
        BufferedImage img = captura();
        assertEquals(Color.ORANGE, en(img, 10, 60));
        assertEquals(Color.WHITE, en(img, 40, 45));
        assertEquals(Color.ORANGE, en(img, 130, 45));
        assertEquals(0, cuenta(img, Color.ORANGE, 0, 61, ANCHO, ALTO));
    }

    @Test
    public void configurarFuenteSoloCambiaLasCadenasPosteriores() {
        maquina.dibujarString("HOLA", 10, 30, Colores.BLUE);
        maquina.configurarFuente("Serif", Font.BOLD, 48);
        maquina.dibujarString("HOLA", 10, 120, Colores.RED);
        maquina.mostrar();
        BufferedImage img = captura();
        // The default font stays under 20 rows tall, and the 48-point bold one must be more than
        // twice that.
        assertTrue(altura(img, Color.BLUE) < 20);
        assertTrue(altura(img, Color.RED) > 2 * altura(img, Color.BLUE));
    }

    @Test
    public void repintarMuestraLoAgregadoConLaVentanaVisible() {
        maquina.mostrar();
        captura();
        maquina.dibujarRectanguloLleno(10, 10, 50, 50, Colores.CYAN);
        // Once the window is visible, new shapes appear only after repintar.
        maquina.repintar();
        assertEquals(Color.CYAN, en(captura(), 30, 30));
        Throwable[] error = new Throwable[1];
        // The default handler catches exceptions thrown on other threads, such as the paint
        // thread, while 5000 lines are added and repainted.
        Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> error[0] = e);
        for (int i = 0; i < 5000; i++) {
            maquina.dibujarLinea(100, 0, 100, ALTO, Colores.RED);
            maquina.repintar();
        }
        captura();
        // The handler is reset before the assert, so a failure does not leak it into later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, error[0]);
    }

    @Test
    public void limpiarDejaSoloElFondoYLaFuentePorDefecto() {
        maquina.dibujarString("HOLA", 10, 30, Colores.BLUE);
        maquina.mostrar();
        int alturaNormal = altura(captura(), Color.BLUE);
        maquina.configurarFuente("Serif", Font.BOLD, 48);
        maquina.dibujarRectanguloLleno(10, 10, 50, 50, Colores.RED);
        maquina.limpiar();
        // limpiar is not followed by repintar here, yet the capture must already show only the
        // background.
        BufferedImage img = captura();
        assertEquals(img.getWidth() * img.getHeight(), cuenta(img, Color.WHITE));
        maquina.dibujarString("HOLA", 10, 30, Colores.BLUE);
        maquina.repintar();
        // The same string must be as tall as before configurarFuente, which shows limpiar restores
        // the default font.
        assertEquals(alturaNormal, altura(captura(), Color.BLUE));
    }

    @Test
    public void terminarCierraLaVentanaSinSalirDeLaJVM() {
        maquina.mostrar();
        captura();
        maquina.terminar();
        robot.waitForIdle();
        // The frame is still found by title but is no longer displayable, and the test run goes on
        // afterwards.
        assertFalse(ventana().isDisplayable());
    }

    @Test
    public void colorNuloLanzaNullPointerExceptionSinEncolar() {
        try {
            maquina.dibujarRectanguloLleno(0, 0, ANCHO, ALTO, null);
            fail("no NullPointerException");
        } catch (NullPointerException e) {
            // expected
        }
        maquina.mostrar();
        BufferedImage img = captura();
        // A fully white panel shows that the failed call queued nothing.
        assertEquals(img.getWidth() * img.getHeight(), cuenta(img, Color.WHITE));
    }
}

/**
 * Short example: queues every kind of shape in a MaquinaDeTrazados window and shows it.
 */
public class Ejemplo {

    public static void main(String[] args) {
        // The window is 500 wide and 400 tall, and every coordinate below stays inside it.
        MaquinaDeTrazados maquina = new MaquinaDeTrazados(500, 400, "Ejemplo de trazados", Colores.LIGHT_GRAY);

        maquina.dibujarString("Hola, trazados", 20, 30, Colores.BLUE);
        maquina.dibujarLinea(20, 50, 480, 50);
        maquina.dibujarRectangulo(20, 70, 100, 60, Colores.RED);
        maquina.dibujarRectanguloLleno(140, 70, 100, 60, Colores.GREEN);
        maquina.dibujarOvalo(260, 70, 100, 60, Colores.MAGENTA);
        maquina.dibujarOvaloLleno(380, 70, 100, 60, Colores.ORANGE);

        int[] xs = {20, 120, 70};
        int[] ys = {250, 250, 160};
        // The third argument is the vertex count, and it matches the three entries in each array.
        maquina.dibujarPoligono(xs, ys, 3, Colores.DARK_GRAY);
        int[] xsLleno = {160, 260, 210};
        // Reuses ys, so the filled triangle sits at the same heights as the outlined one, shifted
        // 140 to the right.
        maquina.dibujarPoligonoLleno(xsLleno, ys, 3);

        // The font is set just before the last string, with a java.awt.Font style constant.
        maquina.configurarFuente("Serif", java.awt.Font.BOLD, 32);
        maquina.dibujarString("Fuente Serif", 20, 320, Colores.PINK);

        // Called last, after every shape has been issued.
        maquina.mostrar();
    }
}

package com.seltaNor.conecta4ultimate.panel;

import com.seltaNor.conecta4ultimate.tipos.TipoFicha;
import com.seltaNor.conecta4ultimate.tipos.TipoVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Panel del juego. Realiza operaciones de lectura/escritura y comprobacion de los cuadros del panel
 * 
 */

public class Panel implements PanelI {
    /**
     * These are static, so every constructor overwrites them and all Panel instances share the
     * size set last.
     */
    public static int ALTO;
    public static int ANCHO;
    /**
     * Indexed [row][column], that is [y][x].
     */
    private Cuadro[][] panel;
    private int ocupacion;
    /**
     * En esta variable se almacenan vectores de cuadros (diagonales)
     */
    private VectorList <Cuadro> vector;
    private Iterator<Cuadro> iterator;
    /**
     * Esta variable se utiliza para almacenar los arrays que se usan en los calculos
     */
    private List<Cuadro> lista;
    /**
     * Esta variable se utiliza para guardar todos los cuadros ocupados por cada jugador. <p> Se guarda en forma de pila para poder deshacer movimientos.
     */
    private List<Cuadro> pila;
    /**
     * Esta varible se utiliza para calculos auxiliares
     */
    private List<Cuadro> laux;

    /**
     * Constructor por defecto.(Nuevo  panel de 3x3)
     */
    public Panel() {
        this(3);
    }
    /**
     * Nuevo  panel de size x size. 
     * @param size int Tamano del panel
     */
    public Panel(int size) {
        this(size, size);
    }
    /**Nuevo  panel de alto x size. 
     * 
     * @param alto int 
     * @param size int
     */
    public Panel(int alto, int size) {
        // Sizes must be set before init(), which reads them.
        ANCHO = size;
        ALTO = alto;
        panel = init();
        ocupacion = 0;
        vector = new VectorList <Cuadro>();
        pila = new ArrayList <Cuadro>();
        /**
         * se define la capacidad inicial de las listas
         */
        lista = new ArrayList <Cuadro>(20);
        laux = new ArrayList <Cuadro>(20);
    }
	/**
	 *Genera un nuevo array de cuadros <p> Las coordenadas se almacenan tambien en x, y
	 * @return Array de Cuadros: Cuadro[][] 
	 */
    private Cuadro[][] init() {
        // Each cell stores its own coordinates, so cells taken from lists know where they are.
        Cuadro[][] p = new Cuadro[ALTO][ANCHO];
        for (int i = 0; i < ALTO; i++)
            for (int j = 0; j < ANCHO; j++) {
                p[i][j] = new Cuadro();
                p[i][j].x = j;
                p[i][j].y = i;
                p[i][j].valor = TipoFicha.VACIA;
            }
        return p;
    }
	/**
	 * Deshace el ultimo movimiento hecho.
	 * @return false si no se puede deshacer o si no hay movimientos disponibles.
	 */
    @Override
    public boolean removeLast() {
        boolean has_undone = false;
        if (!pila.isEmpty()) {
            // Index 0 is the latest SetCuadro. Its board cell goes back to VACIA and the occupancy
            // count drops.
            Cuadro c = pila.remove(0);
            panel[c.y][c.x].valor = TipoFicha.VACIA;
            ocupacion--;
            has_undone = true;
        }
        return has_undone;
    }
    
    /**
     * Retorna el ultimo cuadro ocupado/borrado de un determinado tipo de ficha <p> Si es null o se le propocina un valor 'ANY' devuelve el ultimo ocupado/borrado de cualquier tipo
     
	 * @param tipo_ficha   TipoFicha que se busca
	 * @return El {@link Cuadro}  --null-- si no hay disponible o no ha sido encontrado
     */
    @Override
    public Cuadro getUltimoCuadro(TipoFicha tipo_ficha) {
        // The stack is newest-first, so the first match is the latest move of that type. null or
        // ANY on an empty stack falls through and returns null.
        iterator = pila.iterator();
        /**
         * if we consider null and ANY the same
         */
        if ((tipo_ficha == null || tipo_ficha.equals(TipoFicha.ANY)) && iterator.hasNext()) {
            return iterator.next();
        }
        Cuadro tmp = null;
        boolean encontrado = false;
        /**
         * traverse the stack
         */
        while (iterator.hasNext() && !encontrado) {
            tmp = iterator.next();
            /**
             * we compare the requested type against the obtained
             */
            if (tmp.valor.equals(tipo_ficha)) {
                encontrado = true;
            }
        }
        return encontrado ? tmp : null;
    }
	/**
	 * Establece el cuadro seleccionado con el valor correspondiente al ultimo movimiento
	 * @param cuadro Cuadro a establecer
	 */
    @Override
    public void SetCuadro(Cuadro cuadro) {
        // Coordinates must lie within 0..ANCHO-1 and 0..ALTO-1. ANY is only for queries and is
        // never written.
        if (cuadro.x < 0)
            throw (new IllegalArgumentException("Cuadro invalido:fuera de rango en x"));
        if (cuadro.x > ANCHO - 1)
            throw (new IllegalArgumentException("Cuadro invalido:fuera de rango en x"));
        if (cuadro.y < 0)
            throw (new IllegalArgumentException("Cuadro invalido:fuera de rango en y"));
        if (cuadro.y > ALTO - 1)
            throw (new IllegalArgumentException("Cuadro invalido:fuera de rango en y"));
        if (cuadro.valor.equals(TipoFicha.ANY))
            throw new IllegalArgumentException("Operación invalida: El valor " + cuadro.valor.toString() +
                    " No es válido para escritura");
        /**
         * if no exceptions have been thrown
         */
        panel[cuadro.y][cuadro.x].valor = cuadro.valor;
        /**
         * reflejamos su ocupacion
         */
        ocupacion++;
        /**
         * guardamos todos los movimientos en una pila, la ultima tirada queda situada al inicio
         */
        pila.add(0, cuadro);
    }
	/**
	 * Obtiene un Cuadro por su posicion en el panel  <P><i>x=num. columna</i> - <i>y=num. fila</i>
	 * 
	 * @param x int coordenada x
	 * @param y int coordenada y
	 * @return {@link   com.seltaNor.conecta4ultimate.panel.Cuadro Cuadro}
	 */
    @Override
    public Cuadro getCuadro(int x, int y) {
        // Column comes first in the arguments but second in the array. Out-of-range values throw
        // ArrayIndexOutOfBoundsException.
        return panel[y][x];
    }
	/**Obtiene un {@link   com.seltaNor.conecta4ultimate.panel.Cuadro Cuadro}  por su orden empezando por 0.  
	 * 
	 * @param indice int índice del cuadro
	 * @return {@link   com.seltaNor.conecta4ultimate.panel.Cuadro Cuadro}
	 */
    @Override
    public Cuadro getCuadro(int indice) {
        // Row-major order: with ANCHO 7, indice 10 is row 1, column 3.
        return panel[indice / ANCHO][indice % ANCHO];
    }

	/**
	 * 
	 * @param cuadro c
	 * @return {@link com.seltaNor.conecta4ultimate.tipos.TipoFicha TipoFicha}  valor o etiqueta del cuadro seleccionado.
	 */
    @Override
    public TipoFicha getValorCuadro(Cuadro cuadro) {
        // Reads the board cell at these coordinates, not cuadro.valor.
        return (panel[cuadro.y][cuadro.x].valor);
    }
	/**
	 * Obtiene la lista de cuadros que se encuentran en la primera diagonal que le contiene.
	 * 
	 * @param cuadro ( cuadro centro)
	 * @return List: lista de cuadros que pertenecen a la diagonal
	 */
    @Override
    public List<Cuadro> getDiagonalID(Cuadro cuadro) {
        /**
         * clean any previous use
         **/
        lista.clear();

        /** Clonating the origin cuadro*/
        Cuadro tmp = new Cuadro(cuadro);

        /**
         * corregir la posicion del cuadro
         */

        int retroceso = Math.min(tmp.x, tmp.y);
        /**leemos hasta el maximo por abajo a la derecha*/
        tmp.x -= retroceso;
        // Step back to the top-left end of the diagonal. On a 7x6 board, (4,2) starts at (2,0) and
        // yields (2,0),(3,1),(4,2),(5,3),(6,4).
        tmp.y -= retroceso;
        while (tmp.y <= ALTO - 1 && tmp.x <= ANCHO - 1) {
            lista.add(getCuadro(tmp.x, tmp.y));
            tmp.x += 1;
            tmp.y += 1;
        }
        return lista;
    }
	/**
	 * Obtiene la lista de cuadros que se encuentran en la segunda diagonal que le contiene.
	 * 
	 * @param c cuadro (cuadro centro)
	 * @return List lista de cuadros que pertenecen a la diagonal
	 */
    @Override
    public List<Cuadro> getDiagonalDI(Cuadro c) {
        /**
         * clean any previous use
         **/
        lista.clear();
        /**
         * Clonating the origin cuadro
         */
        Cuadro tmp = new Cuadro(c);
        /**
         * corregir la posicion del cuadro
         */
        int retroceso = Math.min(ANCHO - 1 - tmp.x, tmp.y);
        /**
         * leemos hasta el maximo por abajo a la izquierda
         */
        tmp.x += retroceso;
        // Start at the top-right end. On a 7x6 board, (4,2) starts at (6,0) and runs down-left to
        // (1,5), giving six cells.
        tmp.y -= retroceso;
        while (tmp.y <= ALTO - 1 && tmp.x >= 0) {
            lista.add(getCuadro(tmp.x, tmp.y));
            tmp.x -= 1;
            tmp.y += 1;
        }
        return lista;
    }
	/**
	 *Obtiene todas las diagonales del cuadro dado (centro)
	 * @param cuadro cuadro (cuadro centro)
	 * @return VectorList
	 */
    @Override
    public VectorList <Cuadro> getDiagonales(Cuadro cuadro) {
        /**
         * borrado seguro, si hubiera un uso previo
         **/
        vector.removeAll();
        lista.clear();
        Cuadro tmp = new Cuadro(cuadro);
        /**
         * leemos hasta el maximo por abajo a la derecha
         */
        int retrocesoID = Math.min(tmp.x, tmp.y);
        /**
         * leemos hasta el maximo por abajo a la izquierda
         */
        int retrocesoDI = Math.min(ANCHO - 1 - tmp.x, tmp.y);
        tmp.x -= retrocesoID;
        tmp.y -= retrocesoID;
        while (tmp.y <= ALTO - 1 && tmp.x <= ANCHO - 1) {
            lista.add(getCuadro(tmp.x, tmp.y));
            tmp.x += 1;
            tmp.y += 1;
        }
        vector.addNewList(new ArrayList<Cuadro>(lista));
        /**
         * preparamos el segundo vector para buscar hacia abajo a la izquierda
         */
        tmp = new Cuadro(cuadro);
        tmp.x += retrocesoDI;
        tmp.y -= retrocesoDI;
        /**
         limpia el contenido previo de la lista
         */
        lista.clear();
        while (tmp.y <= ALTO - 1 && tmp.x >= 0) {
            lista.add(getCuadro(tmp.x, tmp.y));
            tmp.x -= 1;
            tmp.y += 1;
        }
        vector.addNewList(lista);
        return vector;
    }
	/**
	 * Obtiene el vector de cuadros correspondiente a la misma columna del cuadro proporcionado
	 * 
	 * @param cuadro Cuadro centro
	 * @return List lista de cuadros que pertenecen a la misma columna
	 */
    @Override
    public List<Cuadro> getVertical(Cuadro cuadro) {
        /**
         * Se trata de una columna
         */
        int x = cuadro.x;
        /**
         * borrado seguro, si hubiera un uso previo
         **/
        lista.clear();
        /**
         * recorre la columna x desde el 0
         */
        for (int i = 0; i < ALTO; i++)
            lista.add(panel[i][x]);
        // Returns the live board cells, top to bottom.
        return lista;
    }
	/**
	 * Obtiene el vector de cuadros correspondiente a la misma fila del cuadro proporcionado
	 * @param cuadro Cuadro (centro)
	 * @return List lista de cuadros que pertenecen a la misma fila
	 */
    @Override
    public List<Cuadro> getHorizontal(Cuadro cuadro) {
        /**
         * Se trata de una fila
         */
        int y = cuadro.y;
        /**
         * borrado seguro, si hubiera un uso previo
         **/
        lista.clear();
        /**
         * recorre la fila en Y desde el 0
         */
        for (int i = 0; i < ANCHO; i++)
            lista.add(panel[y][i]);
        // Returns the live board cells, left to right.
        return lista;
    }
	/**
	 * Retorna una lista de cuadros de un determinado tipo de ficha <p> Si es ANY retorna todos los cuadros del panel.
     
     * @param tipo_ficha TipoFicha
	 * @return List
	 */
    @Override
    public List<Cuadro> getListaCuadros(TipoFicha tipo_ficha) {
        lista.clear();
        // Row-major order. ANY returns every cell.
        for (int i = 0; i < ANCHO * ALTO; i++) {
            Cuadro tmp = getCuadro(i);
            if (tipo_ficha.equals(TipoFicha.ANY))
                lista.add(tmp);
            else {
                if (tmp.valor.equals(tipo_ficha))
                    lista.add(tmp);
            }
        }
        return lista;
    }
	
	/**
	 * Retorna aleatoriamente un cuadro del tipo indicado de una columna/fila/diagonal
	 * @param valor TipoFicha TipoFicha seleccionada
	 * @param tipo TipoVector Tipo de vector seleccionado
	 * @param cuadro Cuadro de referencia para obtener el vector
	 * @return Cuadro seleccionado aleatoriamente, el ultimo cuadro del vector si ninguno coincide o NULL si el vector esta vacio
	 */
    @Override
    public Cuadro getCuadroRND(TipoFicha valor, TipoVector tipo, Cuadro cuadro) {
        // lista and laux are both reset here, so earlier results held from either are lost.
        Random rnd = new Random();
        lista.clear();
        laux.clear();
        //obtener el vector

        switch (tipo) {
            case VERTICAL:
                lista = getVertical(cuadro);
                break;
            case HORIZONTAL:
                lista = getHorizontal(cuadro);
                break;
            case DIAGONALDI:
                lista = getDiagonalDI(cuadro);
                break;
            case DIAGONALID:
                lista = getDiagonalID(cuadro);
                break;
        }

        //buscar cuadros con valor especificado
        Cuadro tmp = null;
        for (int i = 0; i < lista.size(); i++) {
            tmp = lista.get(i);
            // A cell also matches if its own value is ANY.
            if (tmp.valor.equals(valor) || tmp.valor.equals(TipoFicha.ANY)) {
                laux.add(tmp);
            }
        }
        //seleccionar un cuadro aleatorio
        if (laux.size() > 0) tmp = laux.get(rnd.nextInt(laux.size()));
        // If nothing matched, this is the last cell of the vector. An unlisted tipo leaves lista
        // empty, and the result is null.
        return tmp;
    }
	/**
	 * Obtiene un cuadro aleatorio de un tipo de ficha determinado
	 * 
	 * @param tipo_ficha TipoFicha
	 * @return {@link  com.seltaNor.conecta4ultimate.panel.Cuadro Cuadro}
	 */
    @Override
    public Cuadro getCuadroRND(TipoFicha tipo_ficha) {
        List<Cuadro> lista;
        Random rnd = new Random();
        Cuadro tmp = null;
        //obtenemos toda la lista de cuadros para ese valor
        lista = getListaCuadros(tipo_ficha);
        //comprobamos si hay al menos una ficha en el panel de ese color
        if (lista.size() > 0) tmp = lista.get(rnd.nextInt(lista.size()));
        // null when the board has no cell of that type.
        return tmp;
    }

    /**
     * Biblioteca de adyacencias de cuadro
     **/

    /**
     * Obtiene un cuadro aleatorio del tipo requerido entre los adyacentes de un cuadro
     */
    @Override
    public Cuadro getCuadroAdyacenteRND(Cuadro cuadro, TipoFicha tipo_ficha) {
        Random rnd = new Random();
        List<Cuadro> lista;
        Cuadro tmp = null;

        lista = GetAdyacentes(cuadro, tipo_ficha);
        //comprobamos si se ha obtenido al menos un resultado
        if (lista.size() > 0) tmp = lista.get(rnd.nextInt(lista.size()));
        // null when no neighbour matches.
        return tmp;
    }

    @Override
    public List<Cuadro> getCuadroAdyacente_Y(Cuadro cuadro, TipoFicha tipo_ficha) {
        lista.clear();
        //arriba
        if (cuadro.y > 0) {
            // New objects are returned, labelled with the requested type rather than the cell's
            // actual value; with ANY they carry ANY. The order is above, then below.
            if (panel[cuadro.y - 1][cuadro.x].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                lista.add(new Cuadro(cuadro.x, cuadro.y - 1, tipo_ficha));
        }
        //abajo
        if (cuadro.y < ALTO - 1) {
            if (panel[cuadro.y + 1][cuadro.x].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                lista.add(new Cuadro(cuadro.x, cuadro.y + 1, tipo_ficha));
        }
        return lista;
    }

    @Override
    public List<Cuadro> getCuadroAdyacente_X(Cuadro cuadro, TipoFicha tipo_ficha) {
        lista.clear();
        //izquierda
        if (cuadro.x > 0) {
            if (panel[cuadro.y][cuadro.x - 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                lista.add(new Cuadro(cuadro.x - 1, cuadro.y, tipo_ficha));
        }
        //derecha
        if (cuadro.x < ANCHO - 1) {
            if (panel[cuadro.y][cuadro.x + 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                lista.add(new Cuadro(cuadro.x + 1, cuadro.y, tipo_ficha));
        }
        return lista;
    }

    @Override
    public List<Cuadro> getCuadroAdyacente_D(Cuadro cuadro, TipoFicha tipo_ficha) {
        // At most four results, in the order up-left, up-right, down-right, down-left.
        lista.clear();
        //diagonales
        if (cuadro.y > 0) { //si no es el primero
            if (cuadro.x > 0) { //si no es el primero de la izquierda (diagonal superior izquierda)
                if (panel[cuadro.y - 1][cuadro.x - 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                    lista.add(new Cuadro(cuadro.x - 1, cuadro.y - 1, tipo_ficha));
            }
            if (cuadro.x < ANCHO - 1) { //si no es el ultimo de la derecha (diagonal superior derecha)
                if (panel[cuadro.y - 1][cuadro.x + 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                    lista.add(new Cuadro(cuadro.x + 1, cuadro.y - 1, tipo_ficha));
            }
        }
        //diagonales
        if (cuadro.y < ALTO - 1) { //si no es el ultimo
            if (cuadro.x < ANCHO - 1) { //si no es el ultimo de la derecha (diagonal inferior derecha)
                if (panel[cuadro.y + 1][cuadro.x + 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                    lista.add(new Cuadro(cuadro.x + 1, cuadro.y + 1, tipo_ficha));
            }
            if (cuadro.x > 0) { //si no es el primero de la izquierda (diagonal inferior izquierda)
                if (panel[cuadro.y + 1][cuadro.x - 1].valor == tipo_ficha || tipo_ficha.equals(TipoFicha.ANY))
                    lista.add(new Cuadro(cuadro.x - 1, cuadro.y + 1, tipo_ficha));
            }
        }
        return lista;
    }

    @Override
    public List<Cuadro> GetAdyacentes(Cuadro cuadro, TipoFicha tipo_ficha) {
        // se acumula en laux porque los metodos de adyacencia reutilizan lista
        laux.clear();
        //diagonales
        laux.addAll(getCuadroAdyacente_D(cuadro, tipo_ficha));
        //arriba y/o abajo
        laux.addAll(getCuadroAdyacente_Y(cuadro, tipo_ficha));
        //izquierda y/o derecha
        laux.addAll(getCuadroAdyacente_X(cuadro, tipo_ficha));
        // Up to eight neighbours in the order diagonals, vertical, horizontal; a corner cell gives
        // three. This is laux itself, which getCuadroRND also clears.
        return laux;
    }

    @Override
    public List<Cuadro> getTipoVector(TipoVector tipo, Cuadro c) {
        List<Cuadro> salida = null;
        switch (tipo) {
            case VERTICAL:
                salida = getVertical(c);
                break;
            case HORIZONTAL:
                salida = getHorizontal(c);
                break;
            case DIAGONALDI:
                salida = getDiagonalDI(c);
                break;
            case DIAGONALID:
                salida = getDiagonalID(c);
                break;
            default:
                break;
        }
        // null for any type without a case above.
        return salida;
    }
    @Override
    public int getOcupados() {
        return this.ocupacion;
    }

	/**
	 * Comprueba si el panel esta lleno
         
	 * @return <b>true</b> si el panel esta lleno
	 */
    @Override
    public boolean panelLleno() {
        // Based on the move counter, not a board scan. A 7x6 board counts as full at 42.
        return (ocupacion == (ANCHO * ALTO));
    }

	/**
	 * Imprime el panel
	 * 
     * @param mode 0 formato corto, 1 formato con coordenadas
	 * @see Cuadro
	 */
    @Override
    public void print(int mode) {
        int n = 0;
        for (int i = 0; i < (ANCHO * ALTO); i++) {
            System.out.print("[");

            if (mode == 0)
                getCuadro(i).shortPrint();
            if (mode == 1)
                getCuadro(i).print();

            System.out.print("]");
            n++;
            // A line break after every ANCHO cells. A mode other than 0 or 1 prints empty
            // brackets.
            if (n > (ANCHO - 1)) {
                System.out.println();
                n = 0;
            }
        }
    }
    @Override
    public Panel getPanel() {

        // Returns this same instance, not a copy.
        return this;
    }
}

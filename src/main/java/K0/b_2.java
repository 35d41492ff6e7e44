/*
 * Abstract subclass of p0.e_2 adding only a public no-argument constructor.
 */
package K0;

public abstract class b_2 extends p0.e_2 {

    public b_2() {
    }
}

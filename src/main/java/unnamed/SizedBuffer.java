/*
 * BufferBase subclass that only passes the requested size to its superclass.
 */
package unnamed;

public final class SizedBuffer extends BufferBase
{
    public SizedBuffer(int size)
    {
        super(size);
    }
}

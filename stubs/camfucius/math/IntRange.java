// Stand-in for the camfucius utility library: a mutable range of ints.
package camfucius.math;

public class IntRange
{
    private int start;
    private int end;

    public IntRange(int start, int end)
    {
        setRange(start, end);
    }

    public int getStart()
    {
        return start;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public int getEnd()
    {
        return end;
    }

    public void setEnd(int end)
    {
        this.end = end;
    }

    public void setRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }
}

package graph.view;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Hooks for writing, reading and copying a value attached to a model item. readValue has to read
 * back exactly what writeValue wrote, in the same order.
 */
public interface ValueSerializer
{
    /**
     *  Reads a value from an ObjectInputStream.
     *  @param ownerItem model item this value is attached to
     *  @param in input stream
     *  @return the value
     *  @throws IOException I/O error
     */
    Object readValue(ModelItem ownerItem, ObjectInputStream in)
        throws IOException;

     /**
     *  Writes a value to an ObjectOutputStream.
     *  @param ownerItem model item this value is attached to
     *  @param value the value
     *  @param out output stream
     *  @throws IOException I/O error
     */
    void writeValue(
        ModelItem ownerItem        , Object value
        , ObjectOutputStream out
        )
        throws IOException;
        
    /**
     *  Adapts the value during copying, if necessary.
     *  @param ownerItem model item this value is attached to
     *  @param value the value
     *  @param targetOwner new model item of value owner
     *  @return actual value to be used
     */
    Object copyValue( ModelItem ownerItem        , Object value
                        , ModelItem targetOwner
                        );
}

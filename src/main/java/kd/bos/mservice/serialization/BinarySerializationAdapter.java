/*
 * Adapts a Serialization implementation to KServiceSerialization, caching one adapter per type
 * name in a static map shared by all callers. Named types are looked up in SerializationFactory
 * first and then among SDK extensions. The default serializer is cached under a fixed key in the
 * same map.
 */
package kd.bos.mservice.serialization;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.mservice.common.serialization.ObjectInput;
import kd.bos.mservice.common.serialization.ObjectOutput;
import kd.bos.mservice.common.serialization.Serialization;
import kd.bos.mservice.common.serialization.SerializationFactory;
import kd.bos.mservice.sdk.extension.SdkExtensionFactory;

public class BinarySerializationAdapter implements KServiceSerialization {

	private static Map<String, BinarySerializationAdapter> serializers = new ConcurrentHashMap<>(2);
   
    private static SdkExtensionFactory<Serialization> lookupFactory = SdkExtensionFactory.getExtensionFacotry(Serialization.class);
    
    private Serialization serializer;


    protected static BinarySerializationAdapter getSerializer(String type) {
        // When the mapping returns null nothing is stored, so an unknown type is searched again on
        // every call and yields null each time.
        return serializers.computeIfAbsent(type, k -> {
            Serialization s = SerializationFactory.get(type);
            if(s == null) {
                if(!lookupFactory.existsExtension(type)) return null;
                    s = lookupFactory.getExtension(type);                
            }
            return new BinarySerializationAdapter(s);
        });
    }

    private BinarySerializationAdapter(Serialization serializer) {
        this.serializer = serializer;
    }

    @Override
    public void serialize(Object obj, OutputStream out) {
        try {
        	ObjectOutput output = serializer.serialize(out);
        	output.writeObject(obj);
        	// Flushes the serializer's internal buffer before the underlying stream. The stream is
        	// then closed here, so callers cannot write to out afterwards.
        	output.flushBuffer(); 
    		out.flush();
	        out.close();
        } catch (IOException e) {
        	// An IOException caused by EOFException returns silently, so the caller cannot tell
        	// the object was not fully written.
        	if(e.getCause() instanceof EOFException) {
        		return;
        	}
			throw new SerializationException("serialize error", e);
		} 
    }
    
	@Override
	public <T> T deserialize(InputStream in, Class<T> type) {
		try { 
			ObjectInput input = serializer.deserialize(in);
			// The cast is unchecked, so a type mismatch surfaces as ClassCastException at the
			// caller's assignment, outside this catch.
			return (T) input.readObject(type);
		} catch (Exception e) {
			throw new SerializationException("deserialize error", e);
		}
	}
	
	private <T> T _deserialize(InputStream in) { 
		try { 
			ObjectInput input = serializer.deserialize(in);
			return (T) input.readObject();
		} catch (Exception e) {
			throw new SerializationException("deserialize error", e);
		}
	}
	
    @Override
    public <T> T deserializeWithParameterizedType(InputStream in, ParameterizedType type) {
    	// The parameterized type is ignored; the type information in the stream alone decides the
    	// result.
    	return _deserialize(in);    	
    }
   
    protected static KServiceSerialization getDefaultBinarySerializer() {
        return serializers.computeIfAbsent("getDefaultBinaryCoder", k -> new BinarySerializationAdapter(SerializationFactory.get()));
    }

}

/*
 * Builds an encrypted request Packet. buildPayload serializes the network and SIM operator
 * strings, plus an optional vector of network interface entries, into a binary buffer with
 * BinaryWriter. encodeRequest wraps that payload with a fresh key from HexCodec.KeyWrapper,
 * encrypts the chunk's bytes with the same key, and Base64-encodes the three results into a Packet
 * tagged with the chunk's type. readBytes turns a CachedConfig's bytes into a type-1 chunk for
 * that path.
 */
package app.channel;

import android.content.Context;
import android.util.Base64;

import app.activation2.CachedConfig;
import app.adinfo.HexCodec;
import app.adinfo.MccCountry;
import buffers.BinaryWriter;
import codec.ByteText;
import app.network3.NetworkUtils;
import profile.DeviceProfile;
import app.report.ByteChunk;
import app.schema2.IntTripleTable;
import app.schema2.MixedFieldTable;
import app.stats.AppInfo;
import app.telemetry2.DeviceUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class PayloadEncoder
{
  public static ByteChunk readBytes(Context context, CachedConfig config)
  {
    byte[] bytes = config.getBytes();
    // Type byte 1 becomes the Packet's flags field in encodeRequest.
    return new ByteChunk((byte)1, bytes);
  }
  
  public static byte[] buildPayload(boolean collectNetwork)
  {
    Context context = AppInfo.getContext();
    BinaryWriter writer = new BinaryWriter(0);
    String networkOperator;
    String simOperator;
    // When collectNetwork is false, both operator strings are empty and no interfaces are
    // gathered.
    if (collectNetwork)
    {
      networkOperator = MccCountry.networkOperator(context);
      simOperator = MccCountry.simOperator(context);
    }
    else
    {
      networkOperator = "";
      simOperator = "";
    }
    ArrayList interfaces;
    int[] interfaceOffsets;
    // Interfaces are listed only when collecting is on, DeviceProfile is not restricted, and at
    // least one interface exists. The assignment inside the condition runs only after the first
    // two checks pass.
    if ((collectNetwork) && (!DeviceProfile.isRestricted()) && (!(interfaces = NetworkUtils.getInterfaces()).isEmpty()))
    {
      int size = interfaces.size();
      interfaceOffsets = new int[size];
      for (int i = 0; i < size; i++)
      {
        NetworkUtils.InterfaceInfo info = (NetworkUtils.InterfaceInfo)interfaces.get(i);
        String mac = ByteText.of(info.macAddress).encoded();
        // Each child string is written to the writer first, and its returned offset is handed to
        // the interface table.
        interfaceOffsets[i] = MixedFieldTable.createTable(writer, writer.createString(info.displayName), writer.createString(mac), info.up);
      }
    }
    else
    {
      interfaceOffsets = null;
    }
    // With no interfaces, 0 is passed in place of a vector offset.
    int vectorOffset = interfaceOffsets != null ? IntTripleTable.createIntVector(writer, interfaceOffsets) : 0;
    writer.finish(IntTripleTable.createTable(writer, DeviceUtils.stringOffset(writer, networkOperator), DeviceUtils.stringOffset(writer, simOperator), vectorOffset));
    ByteBuffer buffer = writer.buffer();
    int length = writer.dataSize();
    byte[] result = new byte[length];
    // Copies dataSize bytes, starting at the buffer's current position, into an array of exactly
    // that length.
    System.arraycopy(buffer.array(), buffer.position(), result, 0, length);
    return result;
  }
  
  public static Packet encodeRequest(ByteChunk chunk, boolean collectNetwork)
  {
    if (chunk == null) {
      return null;
    }
    byte[] key = HexCodec.KeyWrapper.generateKey();
    HexCodec.KeyWrapper.Wrapped wrapped = HexCodec.KeyWrapper.wrap(key, buildPayload(collectNetwork));
    // A null result from wrap ends the request with null, as a null chunk does above.
    if (wrapped == null) {
      return null;
    }
    // Base64 flag 3 is NO_PADDING plus NO_WRAP (1 | 2), which gives single-line, unpadded strings.
    String token = Base64.encodeToString(HexCodec.Encryptor.encrypt(chunk.payload, key), 3);
    String payload = Base64.encodeToString(wrapped.data, 3);
    String wrappedKey = Base64.encodeToString(wrapped.key, 3);
    // The version is fixed at 1 and the chunk type goes into flags. The constructor order is
    // token, key, flags, payload.
    return new Packet(1, token, wrappedKey, (short)chunk.type, payload);
  }
  
  /**
   * Plain holder for the Base64 fields of one encoded request.
   */
  public static class Packet
  {
    public short flags;
    public String key;
    public String payload;
    public String token;
    public int version;
    
    public Packet(int version, String token, String key, short flags, String payload)
    {
      this.version = version;
      this.token = token;
      this.key = key;
      this.flags = flags;
      this.payload = payload;
    }
  }
}

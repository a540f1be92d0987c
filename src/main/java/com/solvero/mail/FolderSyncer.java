package com.solvero.mail;

import com.solvero.es.FileNode;
import com.solvero.util.Task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FolderSyncer implements Task, Stoppable {

  private static final String TAG;
  private FileNode source;
  private FileNode root;
  private volatile boolean running;
  private boolean recursive;
  private boolean keepExisting;
  private long length;
  private ArrayList<SyncListener> listeners;
  private CompositeFilter filter;
  private boolean messageFiltersOnly;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    // Unpacks the length-prefixed string table in two parts, each with its own key
    String[] strings = new String[4];
    int count = 0;
    String packed = "a3y\u001e\u00c8\u001eo\u00aa\u0001\u00bas\u00a7\u00afEJ\u0013\u0081";
    int packedLength = packed.length();
    int partLength = '\u0011';
    int key = 6;
    boolean lastPart = false;
    int pos = -1;
    while( true ) {
      pos++;
      char[] chars = packed.substring( pos, pos + partLength ).toCharArray();
      for( int n = 0; n < chars.length; n++ ) {
        int mask;
        switch( n % 7 ) {
          case 0: mask = 78; break;
          case 1: mask = 15; break;
          case 2: mask = 2; break;
          case 3: mask = 62; break;
          case 4: mask = 66; break;
          case 5: mask = 22; break;
          default: mask = 53; break;
        }
        chars[n] = (char) ( chars[n] ^ ( key ^ mask ) );
      }
      strings[count++] = new String( chars ).intern();
      pos += partLength;
      if( pos < packedLength ) {
        partLength = packed.charAt( pos );
      } else if( lastPart ) {
        break;
      } else {
        packed = "\u00ec\u0099\u00a8p\u0007\u00c43\u00aaf\u00ca\u00af\u0097\u0016H\u00a7.v\u00a8||\u00ff\u001b\u00be\u0096\u009a\u00eb4\u00e2\u00faD\u0001\u00db\u00bf\u009c\u0017";
        packedLength = packed.length();
        partLength = '\u0004';
        key = 44;
        lastPart = true;
        pos = -1;
      }
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[4];
    TAG = decode( -8748, -24904 );
  }

  public FolderSyncer( final FileNode source, final FileNode dest ) {
    this( dest );
    this.source = source;
    this.length = source.length();
  }

  private FolderSyncer( final FileNode dest ) {
    this.root = dest;
    this.listeners = new ArrayList<SyncListener>();
    this.running = false;
    this.length = 0;
    boolean registered = Config2.isRegistered();
    this.recursive = Emailchemy.settings.isRecursive() || !registered;
    this.keepExisting = Emailchemy.settings.isKeepExisting();
    this.filter = null;
    this.messageFiltersOnly = false;
  }

  @ Override
  public void run() {
    if( length > 0 ) {
      notifyTotalSize( length );
    }
    notifyBytesRead( 0 );
    running = true;
    syncFiles();
    notifyFinished();
    running = false;
  }

  @Override
  public void stop() {
    running = false;
  }

  private void syncFiles() {
    boolean noFolders = !Emailchemy.settings.useFolders();
    boolean appendNewMessages = Emailchemy.settings.isAppend() && Emailchemy.settings.isAppendNew();
    boolean checkMessages = Emailchemy.settings.isCheckEnabled();
    boolean keepRefused = Emailchemy.settings.keepsRefused();
    notifyFile( source );
    if( source.getStore().getFormat() != 1 ) {
      notifyStatus( decode( -8747, -18215 ) );
      notifyBytesRead( -1 );
    }
    BaseReader reader = source.createReader();
    reader.addListener( this );
    try {
      try {
        reader.open( appendNewMessages );
      } catch( IOException exc ) {
        reader.recover();
      }
    } catch( SyncException exc ) {
      notifyError( exc );
    }
    StreamWriter writer = null;
    HashMap<String,StreamWriter> writerMap = new HashMap<String,StreamWriter>();
    HashRecord digest = new HashRecord();
    digest.init( root.getStore().getEncoding() );
    notifyStatus( decode( -8746, -6813 ) );
    for( boolean hasNext = reader.hasNext(); hasNext && running; hasNext = reader.hasNext() ) {
      digest.update( reader.getOffset() );
      reader.applyEncoding( root.getStore().getEncoding() );
      String folderName = reader.getFolderName( root.getLabel() );
      MessageInfo entry = reader.nextEntry();
      boolean entrySelected = true;
      boolean accepted = true;
      if( filter != null ) {
        entrySelected = messageFiltersOnly && filter.evaluate( entry )
                        || !messageFiltersOnly && filter.evaluate( entry,
                                                               folderName.isEmpty()
                                                                 ? root.getName()
                                                                 : folderName );
      }
      if( !entrySelected ) {
        notifyEntryRejected( entry );
      }
      if( entrySelected && checkMessages ) {
        accepted = Emailchemy.checker.check( entry );
      }
      if( !accepted ) {
        notifyEntrySkipped( entry );
      }
      if( entrySelected && ( accepted || keepRefused ) ) {
        String targetFolder = folderName;
        if( noFolders ) {
          targetFolder = "";
        }
        if( !accepted ) {
          targetFolder += File.separator;
          targetFolder += decode( -8745, -17097 );
        }
        if( !writerMap.containsKey( targetFolder ) ) {
          writerMap.put( targetFolder, new FileNode( root, targetFolder ).createWriter() );
        }
        StreamWriter streamWriter = writerMap.get( targetFolder );
        if( streamWriter != null ) {
          try {
            // message belongs to different folder than previously
            if( writer != streamWriter
                && writer != null ) {
              writer.suspend();
            }
            writer = streamWriter;
            writer.resume();
            reader.setLineSeparator( writer.getLineSeparator() );
            writer.setOffset( reader.getOffset() );
            writer.setFolderName( folderName );
            writer.beginMessage();
            if( recursive ) {
              entry.applyDigest( digest );
            }
            if( keepExisting ) {
              entry.setFolder( folderName, root.getLabel() );
            }
            writer.writeHeader( entry );
            writer.beginBody();
            if( reader.hasBody() && writer.canCopyBody() ) {
              writer.writeBody( reader.getBody() );
            } else {
              while( reader.hasMoreData() && running ) {
                writer.write( reader.getBuffer(), reader.getBufferLength() );
              }
            }
            writer.endBody();
            writer.endMessage();
            notifyEntry( entry, writer.getFile() );
          } catch( IOException exc ) {
            notifyError( exc );
          }
        }
      }
      notifyBytesRead( reader.getBytesRead() );
    }
    reader.release();
    for( StreamWriter folderWriter : writerMap.values() ) {
      try {
        folderWriter.finish();
      } catch( IOException exc ) {
        notifyError( exc );
      }
    }
  }

  @Override
  public void onFile( FileNode node ) {
    for( SyncListener listener : listeners ) {
      listener.fileOpened( node );
    }
  }

  @Override
  public void onFileMessage( FileNode node, String notification ) {
    for( SyncListener listener : listeners ) {
      listener.fileMessage( notification );
    }
  }

  @Override
  public void onMessage( int level, String message ) {
    for( SyncListener listener : listeners ) {
      listener.messageReceived( level, message );
    }
  }

  public void addListener( SyncListener listener ) {
    if( listener != null ) {
      listeners.add( listener );
    }
  }

  private void notifyTotalSize( long size ) {
    for( SyncListener listener : listeners ) {
      listener.totalSize( size );
    }
  }

  private void notifyBytesRead( long readBytes ) {
    for( SyncListener listener : listeners ) {
      listener.bytesRead( readBytes );
    }
  }

  private void notifyFile( File file ) {
    for( SyncListener listener : listeners ) {
      listener.fileStarted( file );
    }
  }

  private void notifyStatus( String name ) {
    for( SyncListener listener : listeners ) {
      listener.statusChanged( name );
    }
  }

  private void notifyFinished() {
    for( SyncListener listener : listeners ) {
      listener.finished( running );
    }
  }

  private void notifyEntry( MessageInfo entry, FileNode folder ) {
    for( SyncListener listener : listeners ) {
      listener.entryWritten( entry, folder );
    }
  }

  private void notifyEntrySkipped( MessageInfo entry ) {
    for( SyncListener listener : listeners ) {
      listener.entrySkipped( entry );
    }
  }

  private void notifyEntryRejected( MessageInfo entry ) {
    for( SyncListener listener : listeners ) {
      listener.entryRejected( entry );
    }
  }

  private void notifyError( Exception exc ) {
    for( SyncListener listener : listeners ) {
      listener.errorOccurred( exc );
    }
  }

  public FileNode getRoot() {
    return root;
  }

  public void setFilter( CompositeFilter filter ) {
    this.filter = filter;
  }

  public void setMessageFiltersOnly( boolean messageFiltersOnly ) {
    this.messageFiltersOnly = messageFiltersOnly;
  }

  // Decodes the string with the given id once and caches it
  private static String decode( int id, int seed ) {
    int index = ( id ^ 0xffffddd5 ) & 0xffff;
    if( DECODED_STRINGS[index] == null ) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int base;
      switch( chars[0] & 0xff ) {
        case 0: base = 239; break;
        case 1: base = 157; break;
        case 2: base = 37; break;
        case 3: base = 6; break;
        case 4: base = 131; break;
        case 5: base = 173; break;
        case 6: base = 237; break;
        case 7: base = 203; break;
        case 8: base = 159; break;
        case 9: base = 179; break;
        case 10: base = 234; break;
        case 11: base = 73; break;
        case 12: base = 189; break;
        case 13: base = 115; break;
        case 14: base = 116; break;
        case 15: base = 215; break;
        case 16: base = 76; break;
        case 17: base = 98; break;
        case 18: base = 235; break;
        case 19: base = 57; break;
        case 20: base = 83; break;
        case 21: base = 231; break;
        case 22: base = 81; break;
        case 23: base = 252; break;
        case 24: base = 218; break;
        case 25: base = 84; break;
        case 26: base = 227; break;
        case 27: base = 161; break;
        case 28: base = 248; break;
        case 29: base = 55; break;
        case 30: base = 141; break;
        case 31: base = 43; break;
        case 32: base = 8; break;
        case 33: base = 145; break;
        case 34: base = 217; break;
        case 35: base = 33; break;
        case 36: base = 89; break;
        case 37: base = 80; break;
        case 38: base = 103; break;
        case 39: base = 39; break;
        case 40: base = 146; break;
        case 41: base = 95; break;
        case 42: base = 250; break;
        case 43: base = 91; break;
        case 44: base = 54; break;
        case 45: base = 251; break;
        case 46: base = 213; break;
        case 47: base = 109; break;
        case 48: base = 64; break;
        case 49: base = 220; break;
        case 50: base = 158; break;
        case 51: base = 44; break;
        case 52: base = 144; break;
        case 53: base = 61; break;
        case 54: base = 96; break;
        case 55: base = 113; break;
        case 56: base = 53; break;
        case 57: base = 28; break;
        case 58: base = 212; break;
        case 59: base = 204; break;
        case 60: base = 78; break;
        case 61: base = 152; break;
        case 62: base = 123; break;
        case 63: base = 23; break;
        case 64: base = 20; break;
        case 65: base = 255; break;
        case 66: base = 177; break;
        case 67: base = 229; break;
        case 68: base = 94; break;
        case 69: base = 68; break;
        case 70: base = 210; break;
        case 71: base = 49; break;
        case 72: base = 32; break;
        case 73: base = 228; break;
        case 74: base = 112; break;
        case 75: base = 198; break;
        case 76: base = 121; break;
        case 77: base = 243; break;
        case 78: base = 100; break;
        case 79: base = 127; break;
        case 80: base = 202; break;
        case 81: base = 139; break;
        case 82: base = 10; break;
        case 83: base = 174; break;
        case 84: base = 151; break;
        case 85: base = 166; break;
        case 86: base = 67; break;
        case 87: base = 41; break;
        case 88: base = 148; break;
        case 89: base = 232; break;
        case 90: base = 242; break;
        case 91: base = 209; break;
        case 92: base = 226; break;
        case 93: base = 132; break;
        case 94: base = 167; break;
        case 95: base = 129; break;
        case 96: base = 30; break;
        case 97: base = 185; break;
        case 98: base = 171; break;
        case 99: base = 154; break;
        case 100: base = 77; break;
        case 101: base = 4; break;
        case 102: base = 207; break;
        case 103: base = 208; break;
        case 104: base = 42; break;
        case 105: base = 156; break;
        case 106: base = 22; break;
        case 107: base = 14; break;
        case 108: base = 233; break;
        case 109: base = 71; break;
        case 110: base = 88; break;
        case 111: base = 244; break;
        case 112: base = 107; break;
        case 113: base = 125; break;
        case 114: base = 58; break;
        case 115: base = 27; break;
        case 116: base = 102; break;
        case 117: base = 222; break;
        case 118: base = 87; break;
        case 119: base = 63; break;
        case 120: base = 190; break;
        case 121: base = 69; break;
        case 122: base = 224; break;
        case 123: base = 245; break;
        case 124: base = 246; break;
        case 125: base = 169; break;
        case 126: base = 9; break;
        case 127: base = 120; break;
        case 128: base = 140; break;
        case 129: base = 13; break;
        case 130: base = 155; break;
        case 131: base = 17; break;
        case 132: base = 164; break;
        case 133: base = 5; break;
        case 134: base = 62; break;
        case 135: base = 192; break;
        case 136: base = 182; break;
        case 137: base = 180; break;
        case 138: base = 162; break;
        case 139: base = 38; break;
        case 140: base = 36; break;
        case 141: base = 199; break;
        case 142: base = 219; break;
        case 143: base = 143; break;
        case 144: base = 15; break;
        case 145: base = 11; break;
        case 146: base = 137; break;
        case 147: base = 175; break;
        case 148: base = 40; break;
        case 149: base = 106; break;
        case 150: base = 126; break;
        case 151: base = 178; break;
        case 152: base = 216; break;
        case 153: base = 163; break;
        case 154: base = 93; break;
        case 155: base = 82; break;
        case 156: base = 1; break;
        case 157: base = 236; break;
        case 158: base = 197; break;
        case 159: base = 2; break;
        case 160: base = 118; break;
        case 161: base = 201; break;
        case 162: base = 136; break;
        case 163: base = 135; break;
        case 164: base = 122; break;
        case 165: base = 29; break;
        case 166: base = 66; break;
        case 167: base = 124; break;
        case 168: base = 110; break;
        case 169: base = 130; break;
        case 170: base = 188; break;
        case 171: base = 176; break;
        case 172: base = 34; break;
        case 173: base = 48; break;
        case 174: base = 223; break;
        case 175: base = 18; break;
        case 176: base = 59; break;
        case 177: base = 214; break;
        case 178: base = 97; break;
        case 179: base = 191; break;
        case 180: base = 149; break;
        case 181: base = 238; break;
        case 182: base = 206; break;
        case 183: base = 128; break;
        case 184: base = 111; break;
        case 185: base = 225; break;
        case 186: base = 21; break;
        case 187: base = 24; break;
        case 188: base = 104; break;
        case 189: base = 221; break;
        case 190: base = 138; break;
        case 191: base = 16; break;
        case 192: base = 172; break;
        case 193: base = 230; break;
        case 194: base = 19; break;
        case 195: base = 47; break;
        case 196: base = 183; break;
        case 197: base = 60; break;
        case 198: base = 45; break;
        case 199: base = 70; break;
        case 200: base = 134; break;
        case 201: base = 74; break;
        case 202: base = 86; break;
        case 203: base = 168; break;
        case 204: base = 254; break;
        case 205: base = 153; break;
        case 206: base = 56; break;
        case 207: base = 147; break;
        case 208: base = 165; break;
        case 209: base = 194; break;
        case 210: base = 184; break;
        case 211: base = 50; break;
        case 212: base = 200; break;
        case 213: base = 181; break;
        case 214: base = 0; break;
        case 215: base = 26; break;
        case 216: base = 51; break;
        case 217: base = 253; break;
        case 218: base = 247; break;
        case 219: base = 187; break;
        case 220: base = 150; break;
        case 221: base = 35; break;
        case 222: base = 90; break;
        case 223: base = 170; break;
        case 224: base = 195; break;
        case 225: base = 240; break;
        case 226: base = 12; break;
        case 227: base = 85; break;
        case 228: base = 31; break;
        case 229: base = 119; break;
        case 230: base = 92; break;
        case 231: base = 114; break;
        case 232: base = 3; break;
        case 233: base = 133; break;
        case 234: base = 196; break;
        case 235: base = 72; break;
        case 236: base = 101; break;
        case 237: base = 186; break;
        case 238: base = 205; break;
        case 239: base = 65; break;
        case 240: base = 193; break;
        case 241: base = 142; break;
        case 242: base = 241; break;
        case 243: base = 117; break;
        case 244: base = 160; break;
        case 245: base = 7; break;
        case 246: base = 25; break;
        case 247: base = 99; break;
        case 248: base = 211; break;
        case 249: base = 105; break;
        case 250: base = 75; break;
        case 251: base = 249; break;
        case 252: base = 108; break;
        case 253: base = 46; break;
        case 254: base = 79; break;
        default: base = 52; break;
      }
      int evenKey = ( seed & 0xff ) - base;
      if( evenKey < 0 ) {
        evenKey += 256;
      }
      int oddKey = ( ( seed & 0xffff ) >>> 8 ) - base;
      if( oddKey < 0 ) {
        oddKey += 256;
      }
      for( int n = 0; n < chars.length; n++ ) {
        if( n % 2 == 0 ) {
          chars[n] = (char) ( chars[n] ^ evenKey );
          evenKey = ( ( evenKey >>> 3 | evenKey << 5 ) ^ chars[n] ) & 0xff;
        } else {
          chars[n] = (char) ( chars[n] ^ oddKey );
          oddKey = ( ( oddKey >>> 3 | oddKey << 5 ) ^ chars[n] ) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String( chars ).intern();
    }
    return DECODED_STRINGS[index];
  }

}

/*
 * A MIDlet whose background thread runs a 50 ms loop and builds or drops the menu and game screens
 * as state changes. Images come from packed resource files: a caller loads a file into dataBuffer
 * and imageOffsets, pulls images with getImage, then calls releaseData, so only one packed file is
 * held at a time. Level flags and the unlocked count persist in record store "stage", and the
 * sound switch in "sound". Strings are read from indexed table files, and music plays through one
 * Player that is always stopped before a new one starts.
 */
package sniper2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class mid extends MIDlet implements Runnable, PlayerListener
{
	/**
	 * Set by quitGame; the run loop checks it before each pass and ends.
	 */
	public boolean exiting;
	public Player player;
	public PlayerListener listener;
	public boolean running;   
	public GameCanvas menuScreen;        //菜单界面
	public Game gameScreen;        //游戏界面
	Thread gameThread;        //游戏线程
	private mid midlet ;       
	/**
	 * Not set in the constructor, so it starts at 0 and the loop idles until it is set to one of
	 * the values below.
	 */
	public int state;        //游戏状态
	public Font font;        //字体				
	int unlockedCount;        //解锁数
	boolean soundOn ;        //声音
	public byte[] dataBuffer;         //数据缓冲        
	/**
	 * Per image: [0] is the start in dataBuffer and [1] is the byte length.
	 */
	public int[][] imageOffsets;        //图片偏移
	int pendingStage;        //小关卡
	public boolean loaded;        //加载完毕
	public final int menuState ;        //菜单状态
	public final int startState ;        //开始状态
	public final int resumeState;        //继续状态
	public final int gameState ;        //游戏状态
	int levelCount;        //大关卡数目
	Random random;        //随机数
	String[] rankNames;        //名称排行
	/**
	 * One byte per level; saveProgress counts the entries equal to 1.
	 */
	byte[] levelFlags;        //大关卡标记位

	
	
	
	/**
	 * The thread starts before the menu is shown, and with state at 0 it only sleeps until
	 * something sets the state.
	 */
	public mid()

	{
		running =false;       
		exiting =false;
		menuState =1;
		startState =2;
		resumeState =3;
		gameState =4;
		soundOn  =true;
		pendingStage =0;
		levelCount=15;        //设置大关卡数目为15
		font = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		levelFlags = new byte[levelCount];        //新建大关卡数组
		rankNames=new String[]{"菜鸟","列兵","六级士官","三级士官","二级士官","一级士官","少尉","中尉","上尉","少校","中校","上校","大校","少将","中将","上将"};        //设置名称排行
		dataBuffer = null;
		imageOffsets = null;
		loaded =false;
		random = new Random();
		midlet = this ;   
		menuScreen = new GameCanvas(midlet,true);        //新建菜单界面
		gameThread = new Thread (this);     
		gameThread.start();        //新建游戏线程并开始
		Display.getDisplay(this).setCurrent(menuScreen);        //新建菜单界面并显示
	}
	protected void destroyApp(boolean unconditional)
	{
		midlet.stopMusic();
		midlet.player=null;
	}
	/**
	 * Returns null if the image can't be made, so callers must handle a missing image.
	 */
	Image loadImage(String path)        //加载图片
	{
		try
		{
			return Image.createImage("/res/"+path+".png");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Reads an int for the total data size, a char image count, then one char length per image.
	 * Starts are running sums: lengths 10 and 20 give offsets {0,10} and {10,20}. The stream is
	 * left at the start of the image bytes for the caller to read.
	 */
	private void readIndex(DataInputStream in)        //读取索引
	{
		try
		{
			this.dataBuffer = new byte[in.readInt()];
			char imageCount = in.readChar();
			this.imageOffsets = new int[imageCount][2];
			int offset = 0;
			for(int i=0;i<imageCount;i++)
			{
				this.imageOffsets[i][0] = offset;
				this.imageOffsets[i][1] = in.readChar();
				offset += this.imageOffsets[i][1];
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * The remainder lies in -max..max and abs maps it to 0..max: with max 3, nextInt -7 gives -7%4
	 * = -3, which becomes 3.
	 */
	public int randomInt(int max)       //返回 0--max
	{
		return Math.abs(random.nextInt()%(max+1));       
	}
	/**
	 * Record 1 holds levelCount flag bytes followed by an int. Any failure, such as a store that
	 * does not exist yet, calls saveProgress, which creates it from the current values.
	 */
	public void loadProgress()        //加载游戏进度
	{
		try       
		{
			RecordStore rs = RecordStore.openRecordStore("stage", false);        
			ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));        
			DataInputStream dis = new DataInputStream(bais);        
			for (int i=0; i<this.levelCount; i++)        //关卡开启数目
			{
				levelFlags[i] = dis.readByte();        
			}
			unlockedCount =dis.readInt();       
			dis.close();
			dis = null;
			bais.close();
			bais = null;
			rs.closeRecordStore();
			rs = null;
			System.gc();
		}
		catch(Exception e)        
		{	
			this.saveProgress();
		}
	}
	
	/**
	 * The output is the stored length plus 28 bytes: a fixed 16-byte prefix, the stored bytes,
	 * then a fixed 12-byte suffix. For a 100-byte image the array is 128 bytes, with data in
	 * 16..115 and the suffix in 116..127. It returns null if the bytes don't decode.
	 */
	public Image buildPngImage(byte[] srcData,int[][]offsets,int index)        //建立PNG图片
	{
		byte[] data = new byte[offsets[index][1] + 16 + 12];
		byte PNG_MARKER[] = {(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};
		byte IHDR[] = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x0D, (byte) 0x49, (byte) 0x48, (byte) 0x44, (byte) 0x52};
		byte IEND[] = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x49, (byte) 0x45, (byte) 0x4E, (byte) 0x44, (byte) 0xae, (byte) 0x42, (byte) 0x60, (byte) 0x82};
		System.arraycopy(PNG_MARKER, 0, data, 0, 8);
		System.arraycopy(IHDR, 0, data, 8, 8);
		System.arraycopy(IEND, 0, data, data.length-12, 12);
		IEND = IHDR = PNG_MARKER = null;
		System.gc();       
		System.arraycopy(srcData, offsets[index][0], data, 16, offsets[index][1]);      
		try
		{
			return Image.createImage(data,0,data.length);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Valid only between loadDataResource or loadDataBlock and releaseData, because it reads
	 * dataBuffer.
	 */
	public Image getImage(int index)
	{
		return buildPngImage(this.dataBuffer,this.imageOffsets,index);
	}
  public DataInputStream openResource(String fileName)        //加载资源文件
	  {
		  try
		     {
			    return new DataInputStream(getClass().getResourceAsStream("/res/"+fileName));        
			 }
		  catch(Exception e)
		    {
			   System.out.println("res can not be found!");
			   return null;
			}
	 }
  /**
   * Same layout as loadDataResource, but read from an in-memory byte array.
   */
  public void loadDataBlock(byte[] blockData)
	{
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(blockData));
			this.readIndex(in);
			in.read(this.dataBuffer);
			in.close();
			in=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * readFully blocks until the whole dataBuffer, sized by the index's total, is filled or the
	 * stream ends.
	 */
	public void loadDataResource(String dataName)
	{
		try
		{
			DataInputStream in = this.openResource(dataName);
			this.readIndex(in);
			in.readFully(this.dataBuffer);
			in.close();
			in=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * If no stored setting can be read, the current value (true from the constructor) is written
	 * as the default.
	 */
	public void loadSound()
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("sound", false);
			ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
			DataInputStream dis = new DataInputStream(bais);
			
			this.soundOn = dis.readBoolean();
		
			dis.close();
			
			dis = null;
			bais.close();
			bais = null;
			rs.closeRecordStore();
			rs = null;
			System.gc();
		}
		catch(Exception e)
		{
			//save sound setting
			saveSound();
		}
	}
	
	protected void pauseApp()
	{
	}
	/**
	 * Does nothing when sound is off. Stopping first means the old player is released before the
	 * new one is made. IO and media errors are ignored, so the music may not start.
	 */
	public void playMusic(String addr,int loop)
	{
		if(this.soundOn==false)
			return;
		try 
		{
			this.stopMusic();
			this.player = Manager.createPlayer(getClass().getResourceAsStream(addr),"audio/midi");
			this.player.addPlayerListener(this);
			this.player.setLoopCount(loop);  
			this.player.start();
		} 
		catch (IOException ioe) {} 
		catch (MediaException me) {}	
	}
	/**
	 * Starts playback again when the device becomes available again after being lost.
	 */
	public void playerUpdate(Player player, String event, Object eventData)
	{
		if (event == PlayerListener.DEVICE_AVAILABLE)
		{
			try {
				player.start();
			} catch (Exception e) {}
		}
	}
	public void quitGame()    //退出游戏
	{
		this.exiting = true;
		destroyApp(true);
		this.notifyDestroyed();
		midlet = null;
	}
	public void releaseData()
	{
		this.dataBuffer = null;
		this.imageOffsets = null;
		System.gc();
	}
	/**
	 * The file starts with a byte table count, then that many shorts, each giving a table's offset
	 * from the end of that list. At the chosen table come a short record count, that many
	 * record-offset shorts, then the records as consecutive UTF strings, all of which are read in
	 * order. Returns null on any read failure.
	 */
	public final String[] readStringTable(String dataName,int index)    //读取文字表
	{
		String[] table = null;
		try
		{
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/"+dataName+".png"));
		
			byte tableCount = in.readByte();
			int[] tableOffsets = new int[tableCount];
			for(int i=0;i<tableCount;i++)
			{
				//2个字节
				tableOffsets[i] = in.readShort()+65536;
				// Together with +65536 this reads the short as unsigned: -2 becomes 65534, while 5
				// becomes 65541 % 65536 = 5.
				tableOffsets[i]%=65536;
			}
			in.skipBytes(tableOffsets[index]);

			{
					short recordCount = in.readShort();
					int[] recordOffsets = new int[recordCount];
					table = new String[recordCount];
					for(int j=0;j<recordCount;j++)
						recordOffsets[j] = in.readShort();
					for(int j=0;j<recordCount;j++)
						table[j] = in.readUTF();
			}
			in.close();
			in=null;
			tableOffsets = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return table;
	}

	public final String readString(String dataName,int tableIndex,int recordIndex)
	{
		String s = null;
		try
		{
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/"+dataName+".png"));
			//有几张表
			byte tableCount = in.readByte();
			
			short[] tableOffsets = new short[tableCount];
				
				for(int i=0;i<tableCount;i++)
				tableOffsets[i] = in.readShort();
			// The mask reads the offset as unsigned, so an offset above 32767 is not read as
			// negative.
			in.skipBytes(tableOffsets[tableIndex] & 0xFFFF);
			
			//表中有几条记录
			short recordCount = in.readShort();
			//每条记录偏移量
			short[] recordOffsets = new short[recordCount];
			for(int i=0;i<recordCount;i++)
				recordOffsets[i] = in.readShort();
			// Record offsets also count from just after their own array, and are unsigned too.
			in.skipBytes(recordOffsets[recordIndex] & 0xFFFF);

			s = in.readUTF();

			in.close();
			in=null;
			tableOffsets = null;
			recordOffsets = null;
			System.gc();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Each pass handles the current state, then sleeps 50 ms. States 2 and 3 both build the game
	 * screen, one passing true and one passing false, then move to state 4 so it is built only
	 * once. The menu's images are released before the game is built, so both screens are never
	 * held together.
	 */
	public void run()
	{
		this.running =true ;   
		while(this.running && !this.exiting)
		{
			switch(this.state)
			{
			case 1:        //菜单状态
				// Dropping the game screen lets it be collected before the menu is rebuilt.
				if(this.gameScreen !=null)
				{
					this.gameScreen =null;
					System.gc();
				}
				if(this.menuScreen ==null)
				{
					this.menuScreen =new GameCanvas(this.midlet, false);
					Display.getDisplay (this ).setCurrent(this.menuScreen );
				}
				this.menuScreen.repaint();
				break;
			case 2:        //开始状态
				if(this.menuScreen !=null)
				{
					this.menuScreen .releaseImages();
					this.menuScreen =null;
					System.gc();
				}
				if(this.gameScreen ==null)
				{
					this.gameScreen =new Game(this, true);
					Display.getDisplay(this ).setCurrent(this.gameScreen);
				}
				this.state =this.gameState;
				break;
			case 3:        //继续状态
				if(this.menuScreen !=null)
				{
					this.menuScreen .releaseImages();
					this.menuScreen =null;
					System.gc();
				}
				if(this.gameScreen ==null)
				{
					this.gameScreen =new Game(this, false);
					Display.getDisplay(this ).setCurrent(this.gameScreen);
				}
				this.state =this.gameState;
				break;
			case 4:        //游戏状态
				// Runs one game frame per pass, so the frame rate is at most about 20 per second,
				// less the frame's own time.
				this.gameScreen .runFrame();
				break;
			case 0:
				break;
			}
			try {
				Thread.sleep (50);
			} catch (Exception e) {}
		}
	}
	/**
	 * unlockedCount never decreases: with 3 flags equal to 1 and unlockedCount 5 it stays 5, and
	 * with 6 such flags it becomes 6. The data is written to record 1, or added as the first
	 * record if the store is empty. Errors are ignored.
	 */
	public void saveProgress()        //保存游戏进度
	{
		RecordStore rs =null;        
		try
		{
			rs =RecordStore.openRecordStore("stage", true);        
			
			ByteArrayOutputStream baos =null;        
			DataOutputStream dos =null;        
			baos =new ByteArrayOutputStream();        
			dos =new DataOutputStream(baos);        
			
			int clearLevelCount=0;        //过的关数目
			for(int i=0; i<this.levelCount; i++)        //关卡开启数目
			{
				dos.writeByte(levelFlags[i]);
				if(levelFlags[i] ==1)
					clearLevelCount++;
			}
			if(clearLevelCount>this.unlockedCount)
				this.unlockedCount=clearLevelCount;
			dos.writeInt(this.unlockedCount);
			byte [] data =baos.toByteArray();      
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			// Record 1 is the first ID a new store hands out, so addRecord on an empty store
			// creates the record that setRecord and loadProgress use.
			if(rs.getNumRecords()!=0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			rs =null;
		}
		catch(Exception e){}
		
	}
	/**
	 * Stores the sound switch as one boolean in record 1 of "sound", with the same set-or-add rule
	 * as saveProgress.
	 */
	public void saveSound()        //保存音效
	{
		try
		{
			RecordStore rs =RecordStore.openRecordStore("sound", true);
			ByteArrayOutputStream baos =null;        //字节数组输出流
			DataOutputStream dos =null;        //数据输出流
			baos =new ByteArrayOutputStream();        //字节数组输出流
			dos =new DataOutputStream(baos);        //数据输出流

			dos.writeBoolean(this.soundOn);        //音效开关

			byte [] data =baos.toByteArray();       

			baos.close();
			dos.close();
			
			if(rs.getNumRecords()!=0)
				rs.setRecord(1, data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		}
		catch(Exception e)	{}
		
	}
	protected void startApp() throws MIDletStateChangeException
	{
	}
	
	/**
	 * stop leaves a started player prefetched, so the second check also runs and frees its
	 * resources before close.
	 */
	public void stopMusic()
	{
		try
		{
			if(this.player!=null)
			{
				if(this.player.getState()==Player.STARTED)
					this.player.stop();
				if(this.player.getState()==Player.PREFETCHED)
					this.player.deallocate();
				this.player.removePlayerListener(this.listener);
				this.player.close();
				this.player=null;
			}
		}catch (Exception e) {e.printStackTrace();}
	}
}

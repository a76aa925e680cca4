/*
 * Converts a StockMinute response into a dense per-minute array of MinZipPoints in which every
 * trading minute has a slot. setData divides prices, amounts and volumes by the response's price
 * weight. Before filling the array it may pad the tail of the list up to the time given to
 * setTime, through addEndData, and it inserts an opening point when the data starts after 09:30.
 * It then fills gaps between received minutes with copies of the preceding point, collapsing the
 * 11:30 to 13:00 break so afternoon minutes follow the morning ones directly. setCode and setTime
 * must run before setData because both change its output.
 */
package meldalix.control;

import com.talrilia.caidao.hangqing.bean.Minute;
import com.talrilia.caidao.hangqing.bean.StockMinute;

import dataStructure.CodeInfo;
import dataStructure.MinZipData;
import dataStructure.MinZipPoints;
import dataStructure.PackBase;

import java.text.SimpleDateFormat;
import java.util.List;

public class MinZipDataTalriLia extends MinZipData implements PackBase{
	/**
	 * Capacity of minPoints; any write past index 271 throws ArrayIndexOutOfBoundsException.
	 */
	public static int MaxMinCount = 272;  //最大分时点数
	private final int MAX_NUM = 	MaxMinCount;
	private boolean isHistoryMin = false;
	public  float preCls;
	public  MinZipPoints[] minPoints;
	public  int minPointsLen;
	public  short startIndex = 0;

	private long sCode;
	public void setCode(long stockCode){
		sCode = stockCode;
	}
	@Override
	public void setIsHistoryMin(){
		isHistoryMin = true;
	}
	public MinZipDataTalriLia()
	{
		isHistoryMin = false;
		minPoints = new MinZipPoints[MAX_NUM];
		
		minPointsLen = 0;
		m_CodeInfo = new CodeInfo();
	}
	public void setData(StockMinute sm){
		if(sm!=null){
			// tempM is the divisor applied to every price, amount, volume and feed average below.
			tempM = sm.getPriceWeight();
			total_sum = 0;
			total_vol = 0;
			preCls = (sm.getLastClosePrice()) / tempM;
			
			List<Minute> list = sm.getMinuteList();
			
			this.len = (short)list.size();
			if(len < 1){
				return;
			}
			// len is capped at MAX_NUM, and it is taken before any padding or opening points are
			// added to the list.
			if(len > MAX_NUM) this.len = (short)MAX_NUM;
			
			// 570 is 9*60+30, the minute of day of 09:30; the loop below measures gaps starting
			// from here.
			int nextMinCounter = 570;
			int appendNum = 0;
			
			int x = 0;
			
			// Tail padding runs only when setTime was given a value above 570; sdf formats time as
			// epoch milliseconds in the default time zone.
			if(time > nextMinCounter){
				String nowTime = sdf.format(time);

				
				Minute lastPoint = null;
				
				int hh = Integer.parseInt(nowTime.substring(0,2));
				int mm = Integer.parseInt(nowTime.substring(2,nowTime.length()));
				/**
				 * 分割11：30 到 13:00之间的时间
				 */
				if((hh*60+mm >=690) && (hh*60+mm < 780)){
					hh = 11;
					mm = 29;
					nowTime = "1129";
				}else if(hh>=15){
					hh=15;
					mm=0;
					nowTime = "1459";
				}
				
				if(list.size()-1>=0)
				lastPoint = list.get(list.size()-1);
				
				if(lastPoint!=null){
					// Characters 8 to 11 of a Minute time hold HHmm; padding is added only when
					// now is more than 2 minutes past the last point.
					int h = Integer.parseInt(lastPoint.getTime().substring(8, 10));
					int m = Integer.parseInt(lastPoint.getTime().substring(10, 12));
					if((hh*60+mm)-(h*60+m)>2){
						addEndData(h, m, lastPoint, list, nowTime);
					}
				}
				
			}
			
			Minute minu = list.get(0);
			
			int h0 = Integer.parseInt(minu.getTime().substring(8, 10));
			int m0 = Integer.parseInt(minu.getTime().substring(10, 12));

			// When the first point falls after 09:30, a zero-volume point at 0930, priced at the
			// last close, is inserted before it.
			if(h0*60+m0 > 9*60+30){
				Minute openPoint = new Minute();
				openPoint.setPrice(sm.getLastClosePrice());
				openPoint.setAmount(0);
				openPoint.setTime(minu.getTime().substring(0, 8) + "0930" + minu.getTime().substring(12));
				openPoint.setVolume(0);
				openPoint.setRg(minu.getRg());
				openPoint.setAvePrice(openPoint.getPrice());
				list.add(0, openPoint);
				
			}
			
			while(x < list.size()){
				Minute minute = list.get(x);
				
				int hour = Integer.parseInt(minute.getTime().substring(8, 10));
				int min = Integer.parseInt(minute.getTime().substring(10, 12));
				
				int curMin = hour*60+min;
				int num;
				// While the previous point is before 13:00, afternoon minutes are shifted back 90.
				// For example, a previous point at 689 and one at 780 give 780-90-689 = 1, so no
				// gap is filled.
				if((curMin>=690) && (nextMinCounter<780)){
					num = (curMin-780+660+30)-nextMinCounter;
				}else{
					num =  curMin- nextMinCounter;
				}				
				
				nextMinCounter = curMin;
				// num above 1 means num-1 minutes are missing. For example, points at 570 and 573
				// give num 3, so two copies of the previous point are inserted with zero sum and
				// volume. A num of 1 or less goes to the else branch.
				if(num > 1){
					for(int j = 0; j < num-1; j++){
						int index = x+appendNum+j;
						this.minPoints[index] = new MinZipPoints();
						// Fillers copy the slot at index-1, which exists because by this stage the
						// first point is never after 09:30.
						this.minPoints[index].iMultiple =  minPoints[index-1].iMultiple;
						this.minPoints[index].m_nSum = 0;
						this.minPoints[index].m_nVol = 0;
						this.minPoints[index].m_nPrice = minPoints[index-1].m_nPrice;
						this.minPoints[index].m_nAvgPrice =minPoints[index-1].m_nAvgPrice;
						this.minPoints[index].m_sRdp = minPoints[index-1].m_sRdp;
						this.minPoints[index].curPos = minPoints[index-1].curPos;
						
						if(nextMinCounter == 690){
							nextMinCounter = 780;
						}
					}
					
					// appendNum accumulates all fillers so far, shifting each later point by that
					// many slots.
					appendNum += num -1;															
					
					this.minPoints[x+appendNum] = new MinZipPoints();
					this.minPoints[x+appendNum].iMultiple =  tempM;
					total_sum += (minute.getAmount())  ;
					total_vol += (minute.getVolume())  ;
					this.minPoints[x+appendNum].m_nPrice = (float)((double)minute.getPrice())/tempM;
					this.minPoints[x+appendNum].m_nSum =(long)(minute.getAmount()/tempM);
					this.minPoints[x+appendNum].m_nVol =(long)( minute.getVolume()/tempM);
					
					// A zero feed average is replaced: codes 2121 and 2213 use the point's own
					// price, and other codes use total_sum/total_vol. That is float division, so a
					// total_vol of 0 yields Infinity or NaN.
					if(minute.getAvePrice()==0){
						if(sCode == 2121 || sCode == 2213){
							this.minPoints[x+appendNum].m_nAvgPrice = minPoints[x+appendNum].m_nPrice; // 均价取第x个点的价格
						}else{
							this.minPoints[x+appendNum].m_nAvgPrice = (float) total_sum/total_vol;
						}
					}else{
						this.minPoints[x+appendNum].m_nAvgPrice = (minute.getAvePrice()/tempM);
					}
					this.minPoints[x+appendNum].m_sRdp = (short)minute.getRg();

					nStartPos = this.minPoints[x+appendNum].curPos();
				}else{
					this.minPoints[x+appendNum] = new MinZipPoints();
					this.minPoints[x+appendNum].iMultiple =  tempM;
					total_sum += (minute.getAmount())  ;
					total_vol += (minute.getVolume())  ;
					this.minPoints[x+appendNum].m_nPrice = (float)((double)minute.getPrice())/tempM;
					this.minPoints[x+appendNum].m_nSum =(long)(minute.getAmount()/tempM);
					this.minPoints[x+appendNum].m_nVol =(long)( minute.getVolume()/tempM);

					if(minute.getAvePrice()==0){
						if(sCode == 2121 || sCode == 2213){
							// 如果均价为0，则均价取第x个点的价格
							this.minPoints[x+appendNum].m_nAvgPrice = minPoints[x+appendNum].m_nPrice; 
						}else{
							this.minPoints[x+appendNum].m_nAvgPrice = (float) total_sum/total_vol;
						}
					}else{
						this.minPoints[x+appendNum].m_nAvgPrice = (minute.getAvePrice()/tempM);
					}
					
					this.minPoints[x+appendNum].m_sRdp = (short)minute.getRg();

					nStartPos = this.minPoints[x+appendNum].curPos();
				}
				// minPointsLen counts filled slots, fillers included, not received minutes.
				minPointsLen = x+appendNum+1;
                x++;
			}
		}
	}
	/**
	 * Appends two flat, zero-volume points after lastPoint: one at the next minute and one at
	 * nowTime; setData's gap filling then supplies the minutes between them. Minute 60 rolls into
	 * the next hour, so 10:59 gives 1100. Both points keep the date prefix and any text after
	 * character 12 from lastPoint.
	 */
	private void addEndData(int h,int m,Minute lastPoint,List<Minute> list,String nowTime){
		Minute nextPoint = new Minute();																														
		nextPoint.setAmount(0);
		nextPoint.setAvePrice(lastPoint.getAvePrice());
		nextPoint.setPrice(lastPoint.getPrice());
		nextPoint.setRg(lastPoint.getRg());
		nextPoint.setVolume(0);
		int hh = h;
		int nextMin = m+1;
		if(m+1==60){
			hh++;
			nextMin = 0;
		}
		String nextTime = "";
		if(hh<10){
			nextTime+="0"+hh;
		}else{
			nextTime+=""+hh;
		}
		if(nextMin<10){
			nextTime+="0"+nextMin;
		}else{
			nextTime+=nextMin;
		}
		String pointTime = lastPoint.getTime().substring(0, 8) + nextTime + lastPoint.getTime().substring(12);
		nextPoint.setTime(pointTime);
		list.add(nextPoint);
		
		Minute nowPoint = new Minute();																														
		nowPoint.setAmount(0);
		nowPoint.setAvePrice(lastPoint.getAvePrice());
		nowPoint.setPrice(lastPoint.getPrice());
		nowPoint.setRg(lastPoint.getRg());
		nowPoint.setVolume(0);
		pointTime = lastPoint.getTime().substring(0, 8) + nowTime + lastPoint.getTime().substring(12);
		nowPoint.setTime(pointTime);
		list.add(nowPoint);
	}

	/**********   以上添加分时数据   ************/
	SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
	float tempM = 1;
	private long time;
	public	void setTime(long tm){
			this.time = tm;
	}
	/**
	 * 设置数据包类型
	 * @param pType 数据包类型
	 */
	@Override
	public void setPackType(byte pType) {
		this.m_nPackType = pType;
		   
	}
	
	public static final byte m_bCurPri		= 1;	//价格
	public static final byte m_bSum		= 2;//成交金额
	public static final byte m_bVol			= 3;//成交量
	public static final byte m_bAvgPri		= 4;//均价
	public static final byte m_bTotalBuyVol	= 5;//总买盘
	public static final byte m_bTotalSellVol = 6;	//总卖盘
	public static final byte m_bRdp        = 7;
	public static final byte m_bOpenInterest = 8;//持仓量
	public byte[]   		fieldIndexes;
	
	//Data
	public byte 			fieldCount;
	public short   		len;

	public long 			total_vol;		//总成交量
	public long 			total_sum;		//总成交金额
	public int 			    nStartPos = 0;
	byte 		m_nPackType;

	@Override
	public int size() {
		return pack.length;
	}
}

/*
 * Finds faces in a bitmap with Android's FaceDetector and scores each one by summing colour
 * contrast at points on a circle around the eye midpoint. The constructor fixes the detector's
 * size and face limit, so each bitmap passed to FindFace must match the width and height given
 * there.
 */
package rhpa.FacePower;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

public class MulFaceDetector {
	
    /**
     * Orders AEye by count compared as text through the default Collator, not as numbers.
     */
    private static final Comparator<AEye> myComparator = new Comparator<AEye>() {
        private final Collator   collator = Collator.getInstance();

        public int compare(AEye object1, AEye object2) {

        	return collator.compare(Integer.toString(object1.count), Integer.toString(object2.count));
        }
    };

    
	FaceDetector.Face[] faces;
	int   numFaces;
	FaceDetector detector;
	Rect OutFace=new Rect();
	
	MulFaceDetector(int width,int height,int FaceNum)
	{
		 faces = new FaceDetector.Face[FaceNum];
		 detector = new FaceDetector(width,height,FaceNum);
	}
	
	//返回人脸区域的分值
	int FindFace(Bitmap FaceBitmap)
	{
		int ireturn=0;
		
		// findFaces returns how many entries of faces it filled; only those are read below.
		numFaces = detector.findFaces(FaceBitmap, faces);
		for(int ii=0;ii<numFaces;ii++)
		{
			ArrayList<AEye> Eyes=new ArrayList<AEye>();
			FaceDetector.Face   face = faces[ii];
	     	PointF eyesMP = new PointF();
	     	face.getMidPoint(eyesMP); 		
	     	// Half the eye distance; the box spans 2.6 of these each side horizontally and 3.4
	     	// vertically. For eyesDistance 40 this is 20, giving a box 104 wide and 136 tall.
	     	float EyeDistance = face.eyesDistance() / 2.0f;
	     	
	     	OutFace.left=(int) (eyesMP.x-EyeDistance*2.6);
	     	OutFace.right=(int) (eyesMP.x+EyeDistance*2.6);
	     	OutFace.top=(int) (eyesMP.y-EyeDistance*3.4);
	     	OutFace.bottom=(int) (eyesMP.y+EyeDistance*3.4);
	     	
	     	// If any face box leaves the bitmap, the count and score drop to zero and the loop
	     	// stops, so the result is 0 even when earlier faces scored.
	     	if(OutFace.left<0 ||
	     	   OutFace.top<0   ||
	     	   OutFace.right>FaceBitmap.getWidth() ||
	     	   OutFace.bottom>FaceBitmap.getHeight())
	     	{
	     		numFaces=0;
	     		ireturn=0;
	     		break;
	     	}
	     	
	     	

	     	
	     	// The angle step is 2/EyeDistance radians; for 20 that is 0.1, about 32 steps over a
	     	// half turn. Each step samples two opposite points.
	     	for(double angle=0;angle < Math.PI;angle+=(Math.PI*2)/(Math.PI*EyeDistance))
			{
				// The radius is EyeDistance times 5/3; for 20 it is 33.
				int csize=(int) (EyeDistance+EyeDistance/1.5);
				int x1=(int) (eyesMP.x+Math.sin(angle)*csize);
				int y1=(int) (eyesMP.y+Math.cos(angle)*csize);
				int x2=(int) (eyesMP.x+Math.sin(Math.PI+angle)*csize);
				int y2=(int) (eyesMP.y+Math.cos(Math.PI+angle)*csize);
				// Each point is compared with the pixel 3 to its right, the opposite point with
				// the pixel 3 to its left.
				ireturn+=GetDisColor(FaceBitmap.getPixel(x1, y1), FaceBitmap.getPixel(x1+3, y1));
				ireturn+=GetDisColor(FaceBitmap.getPixel(x2, y2), FaceBitmap.getPixel(x2-3, y2));
			}
			
			
		}
		
		return ireturn;
	}

    public int GetGrayPixColor(int p_color){
    	// Plain mean of red, green and blue; alpha is masked out.
    	return (((p_color&0xff0000)>>16) + ((p_color&0xff00)>>8) + (p_color&0xff))/3;
    }
    
    public int GetDisColor(int p_color1,int p_color2){
    	int p_color1_r=((p_color1&0xff0000)>>16);
    	int p_color1_g=((p_color1&0xff00)>>8);
    	int p_color1_b=(p_color1&0xff);
    	
    	int p_color2_r=((p_color2&0xff0000)>>16);
    	int p_color2_g=((p_color2&0xff00)>>8);
    	int p_color2_b=(p_color2&0xff);
    	
    	// Sum of per-channel absolute differences, from 0 to 765.
    	return (Math.abs(p_color1_r-p_color2_r)+Math.abs(p_color1_g-p_color2_g)+Math.abs(p_color1_b-p_color2_b));
    }
    
    public int isEyeColor(int p_color){
    	int i_return=0;
    	int red=((p_color&0xff0000)>>16);
    	int green=((p_color&0xff00)>>8);
    	int blue=(p_color&0xff);
    	
    	// Returns 1 only when all three channels are below 20.
    	if(red<20 &green<20&blue<20)i_return++;
    	
    	return i_return;
    }
    
    public static class AEye {
    	int x;
    	int y;
    	int group;
    	int count;
    	int top;
    	
    	/**
    	 * Fields not set here, top included, keep the default 0.
    	 */
    	static AEye Create(int ax,int ay)
    	{
    		AEye NewAEye=new AEye();
    		NewAEye.x=ax;
    		NewAEye.y=ay;
    		NewAEye.count=0;
    		NewAEye.group=0;
    		return NewAEye;
    	}
    }

}

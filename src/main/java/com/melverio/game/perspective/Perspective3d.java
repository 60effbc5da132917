/*
 * Projects points, rectangles, circles and spheres from a 3D space (x right, y down, z inward)
 * onto the z = 0 screen plane, with the view point as the centre of projection. Every forward
 * mapping slides a coordinate toward the view's x or y by factor -z / (viewZ - z), which is where
 * the line from the view through the point meets z = 0. rMapX and rMapY run that mapping
 * backwards. mapSphere builds its surface points in the shared scratch vectors, so its working
 * values do not survive between calls.
 */
package com.melverio.game.perspective;

import android.graphics.Rect;
import android.graphics.RectF;

import com.melverio.game.view.ViewPoint;

/**
 * x横向向右
 * y纵向向下
 * z纵深向内
 *
 */
public class Perspective3d extends Perspective {

	/**
	 * Components 0, 1 and 2 are read as x, y and z on every call, so later changes to this Point3d
	 * move the projection too.
	 */
	protected Point3d view = null;
	
	/**
	 * Scratch objects overwritten by each mapSphere call.
	 */
	protected Vector3d vector = null;
	protected Vector3d vector1 = null;
	protected Vector3d vector2 = null;
	protected Point3d projection = null;

	public Perspective3d(Point3d view) {
		this.view = view;
		vector = new Vector3d();
		vector1 = new Vector3d();
		vector2 = new Vector3d();
		projection = new Point3d();
	}
	
	public void onViewChange(ViewPoint vp) {
		
	}
	
	/**
	 * 将XOY平面的矩形通过视景变换映射到指定Z轴点的平面
	 * 
	 * @param rect
	 * @param z
	 */
	public void mapXOYRect(Rect rect, float z) {
		// At depth 0 the rectangle already lies on the screen plane and is left as it is.
		if (z != 0) {
			double originZ = view.get(2);
			// For example, view z -100 and z 100 give a factor of 0.5, so a left edge of 100 with
			// view x 0 becomes 50.
			double factor = -z / (originZ - z);
			double originX = view.get(0);
			double originY = view.get(1);
			double left = rect.left + (originX - rect.left) * factor;
			double right = rect.right + (originX - rect.right) * factor;
			double top = rect.top + (originY - rect.top) * factor;
			double bottom = rect.bottom + (originY - rect.bottom) * factor;
			// Casting truncates, so edges can move by up to a pixel; mapXOYRectF keeps the
			// fractions.
			rect.set((int) left, (int) top, (int) right, (int) bottom);
		}
	}
	
	/**
	 * 将XOY平面的矩形通过视景变换映射到指定Z轴点的平面
	 * 
	 * @param rect
	 * @param z
	 */
	public void mapXOYRectF(RectF rect, float z) {
		if (z != 0) {
			double originZ = view.get(2);
			double factor = -z / (originZ - z);
			double originX = view.get(0);
			double originY = view.get(1);
			double left = rect.left + (originX - rect.left) * factor;
			double right = rect.right + (originX - rect.right) * factor;
			double top = rect.top + (originY - rect.top) * factor;
			double bottom = rect.bottom + (originY - rect.bottom) * factor;
			rect.set((float) left, (float) top, (float) right, (float) bottom);
		}
	}
	
	
	/**
	 * 将高度为y的XOZ平面上圆心(x, z)、半径为scale的圆
	 * 通过视景变换映射到监视器上的矩形 LEFT RIGHT TOP BOTTOM
	 */
	public boolean mapXOZCircul(double circular_x, double circular_y, double circular_z,	double scale, Rect out) {
		
		
		// The far and near edges (z + scale, z - scale) give the vertical extent, and the
		// horizontal extent is taken at the centre depth.
		double top = mapY(circular_y, circular_z + scale);
		double bottom = mapY(circular_y, circular_z - scale);
		double left = mapX(circular_x - scale, circular_z);
		double right = mapX(circular_x + scale, circular_z);
		
		// Which edge lands higher depends on whether the circle is above or below the view's
		// height, so the two are ordered before setting out.
		if(top < bottom) {
			out.set((int)left, (int)top, (int)right, (int)bottom);
		} else {
			out.set((int)left, (int)bottom, (int)right, (int)top);
		}
		
		return true;
	}

	
	/**
	 * 将球映射为监视器上的椭圆
	 *
	 */
	public void mapSphere(Point3d c, double r, Rect out) {
		
    	// h is the vertical gap from the view to the centre; projection starts at the view's x and
    	// z at the centre's height and moves toward the centre by 1 - h / |c - projection|².
    	double h = c.get(1) - view.get(1);
    	
    	projection.set(view);
    	projection.set(1, c.get(1));
    	vector.sub(c, projection);
    	double lamda = 1- h / vector.normSquared();
    	vector.scale(lamda);
    	projection.add(vector);
    	
    	vector.set(0, 1, 0);
    	projection.add(vector);
    	// After a unit step down, vector runs from the centre to projection and is resized to
    	// length r, so c + vector and c - vector are opposite surface points for bottom and top.
    	vector.sub(projection, c);
    	vector.scale(r / vector.norm());
    	projection.add(c, vector);
    	
    	
    	double bottom = mapY(projection.get(1), projection.get(2));
    	// Rounded to the nearest pixel, unlike the truncating rect mappers.
    	int ibottom = (int)Math.round(bottom);
    	
    	projection.sub(c, vector);
		double top = mapY(projection.get(1), projection.get(2));
		int itop = (int)Math.round(top);

		vector1.sub(view, c);   	
    	// vector2 is perpendicular to both the centre-to-view direction and that offset, with
    	// length r times the sine of the angle between them; c ± vector2 give right and left.
    	vector2.cross(vector1, vector);
    	vector2.scale(1 / vector1.norm());
    	
    	projection.add(c, vector2);
    	double right = mapX(projection.get(0), projection.get(2));
    	int iright = (int)Math.round(right);

		projection.sub(c, vector2);
		double left = mapX(projection.get(0), projection.get(2));
		int ileft = (int)Math.round(left);
	   	   
		out.set(ileft, itop, iright, ibottom);
	}
	
	/**
	 * 将深度为oriZ的点的x坐标通过视景变换映射到XOY平面
	 */
	public double mapX(double oriX, double oriZ) {
		// Depth 0 would give factor 0, so the value is returned unchanged.
		if(oriZ != 0) {
			double originZ = view.get(2);
			double factor = -oriZ / (originZ - oriZ);
			
			oriX = oriX + (view.get(0) - oriX) * factor;
		}
		return oriX;
	}
	
	/**
	 * 将深度为oriZ的点的y坐标通过视景变换映射到XOY平面
	 */
	public double mapY(double oriY, double oriZ) {
		if(oriZ != 0) {
			double originZ = view.get(2);
			double factor = -oriZ / (originZ - oriZ);
			
			oriY = oriY + (view.get(1) - oriY) * factor;
		}
		return oriY;
	}
	
	
	
	/**
	 * The same scale the projection applies at depth ori_z: view z -100 and depth 100 give 0.5,
	 * and depth 0 gives 1.
	 */
	public float mapScale(float ori_z) {		
		float z = (float) view.get(2);
		return z / (z - ori_z);
	}
	
	

	/**
	 * 将图像通过视景变换映射到XOY平面
	 * 
	 */
	public double rMapX(double oriX, double oriZ) {
		if(oriZ != 0) {
			double originZ = view.get(2);
			// Reverses mapX: with view z -100 and depth 100 the factor is 2, so a screen x of 50
			// with view x 0 becomes 100 again.
			double factor = (originZ- oriZ) / originZ;
			
			oriX = view.get(0) + (oriX - view.get(0)) * factor;
		}
		return oriX;
	}

	/**
	 * 将图像通过视景变换映射到XOY平面
	 * 
	 */
	public double rMapY(double oriY, double oriZ) {
		if(oriZ != 0) {
			double originZ = view.get(2);
			double factor = (originZ- oriZ) / originZ;
			
			oriY = view.get(1) + (oriY - view.get(1)) * factor;
		}
		return oriY;
	}
	
	
	
}

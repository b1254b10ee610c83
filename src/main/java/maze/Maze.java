package maze;

import java.util.ArrayList;
import java.util.Random;

/**
 * Cells holds rows indexed by y, and each row is a list of cells indexed by x. Wall directions
 * pair up as syncWalls and floodFrontier use them: north leads to column x+1, west to x-1, south
 * to row y+1, east to y-1.
 */
public class Maze {
    // Maze class, holds the rows, related factors

    private int width = 0;			// Number of cells across
    private int height = 0;			// Number of cells down
    private int countD = 0;
    private int countE = 0;
    private int northWall = 0; 		// Identifier for wall on north side of square
    private int southWall = 0; 		// Identifier for wall on south side of square
    private int westWall = 0;	  	// Identifier for wall on west side of square
    private int eastWall = 0;	 	// Identifier for wall on east side of square
    private int countJ = 0;
    private int countK = 0;
    @SuppressWarnings("rawtypes")
    private ArrayList cells = new ArrayList();		// Stores cells for maze layout, final maze product
    @SuppressWarnings("rawtypes")
    private ArrayList stack = new ArrayList();		// Cells reached in the current flood step
    @SuppressWarnings("rawtypes")
    private ArrayList nextStack = new ArrayList();	// Cells reached in the next flood step
    @SuppressWarnings("rawtypes")
    private ArrayList moves = new ArrayList();		// Stores offered X and Y and walls to remove

    final int stepOne	= 1;	// stepOne			1: Randomly open some walls
    final int stepTwo = 2;		// stepTwo			2: Knock down one wall in fully closed cells
    final int stepThree = 3; 		// stepThree		3: Adjust cells with exactly one open wall
    final int stepFour = 4;		// stepFour			4: Carve squares

    final int stepFive = 5; 		// stepFive			5: Open corridors
    final int stepSix = 6;		// stepSix			6: Reset
    final int stepSeven = 7;		// stepSeven		7: Find frontier walls to open
    private boolean changed = false;
    /**
     * Index into moves; it is only meaningful right after a stepSeven pass that found moves.
     */
    private int selected = 0;		// Which move was selected
    private int offsetX;    // Offset for x position
    private int offsetY;    // Offset for y position
    private int cellSize;   // Size of a cell

    Random random;                  // Random number generation

    public Maze(int inpHeight, int inpWidth, int inpNorthWall, int inpSouthWall, int inpWestWall, int inpEastWall, int inpOffsetX, int inpOffsetY, int inpCellSize) {
        this.width = inpHeight;
        this.height = inpWidth;
        this.northWall = inpNorthWall;
        this.southWall = inpSouthWall;
        this.westWall = inpWestWall;
        this.eastWall = inpEastWall;
        this.offsetX = inpOffsetX;
        this.offsetY = inpOffsetY;
        this.cellSize = inpCellSize;
        // Unseeded, so each Maze differs between runs.
        random = new Random();
        // Every generation step runs here, so the maze is complete when the constructor returns.
        generate();
    }

    //	generate()
    //
    private void generate(){
        // Each row is filled left to right, so add(i, ...) always appends.
        for (int j = 0; j < this.height; j++) {

            // Inner loop - sets up the sub-array (X) within the array (Y)
            @SuppressWarnings("rawtypes")
            ArrayList tempArray = new ArrayList();
            for (int i = 0; i < this.width; i++) {
                // Branch order matters. The three corners are tested before the left and top edge
                // branches, which would also match them. The last-column, last-row corner comes
                // before the right and bottom edge branches for the same reason.
                Cell tempCell;
                // Corners
                if ((i == 0) && (j == 0)){
                    tempCell = new Cell(true, false, true, false, i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // First column, first row
                    tempArray.add(i, tempCell);
                } else if ((i == 0) && (j >= (this.height-1))){
                    tempCell = new Cell(true, false, false, true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // First column, last row
                    tempArray.add(i, tempCell);
                } else if ((j == 0) && (i >= (this.width-1))){
                    tempCell = new Cell(false, true, true, false,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // Last column, first row
                    tempArray.add(i, tempCell);

                // Edges
                } else if (i == 0){ // left edge
                    tempCell = new Cell(true,false,true,true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // left edge
                    tempArray.add(i, tempCell);
                } else if (j == 0){ // top edge
                    tempCell = new Cell(true,true,true,false,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // top edge
                    tempArray.add(i, tempCell);
                } else if ((i >= (this.width-1)) && (j >= (this.height-1))){
                    tempCell = new Cell(false,true,false,true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // Last column, last row
                    tempArray.add(i, tempCell);
                } else if (i >= (this.width-1)){
                    tempCell = new Cell(false,true,true,true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // right edge
                    tempArray.add(i, tempCell);
                } else if (j >= (this.height-1)){
                    tempCell = new Cell(true,true,false,true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // bottom edge
                    tempArray.add(i, tempCell);
                } else { // Not edge / interior
                    tempCell = new Cell(true,true,true,true,i, j,this.northWall, this.southWall, this.westWall, this.eastWall); // All 4 sides
                    tempArray.add(i, tempCell);
                }

            }
            this.cells.add(j, tempArray);
        }
        // Begin maze generation steps

        // S0: Generate initial maze
        runPhase(stepOne);	// Step 1: Open walls randomly

        // S1: Create Maze
        do{
            this.changed = false;

            // Step 2: Open Corridors
            runPhase(stepFive);

            // Step 3: Step Two, knock down a wall in fully closed cells
            runPhase(stepTwo);

            // Step 4: Step Three, adjust cells with exactly one open wall
            runPhase(stepThree);


            // Only carving decides whether another pass runs. The loop ends once a full pass finds
            // no fully open 2x2 block.
            changed = runPhase(stepFour).equals(true);
        }while(changed == true);


        // S2: Connect unreachable cells
        do{ // S1
            // Changed doubles as the restart flag here. True makes the first flood call reset
            // reachability and seed from (0,0); false lets later calls expand the previous layer.
            this.changed = true; // First flood starts from 0,0
            Boolean reached;
            // Expands one layer per call until no new cell is reached, so the whole region
            // connected to (0,0) ends up marked.
            do {
                reached = floodFrontier(this.changed);
                this.changed = false;
            } while (reached);
            this.moves.clear();

            // Each round opens one closed wall between the reached region and an unreached cell,
            // then floods again from scratch. The loop ends when no unreached cell borders a
            // reached one.
            if(runPhase(stepSeven).equals(true)){
                // runPhase(stepSeven) returns true only after a move was added, so moves is not
                // empty and nextInt gets a positive bound.
                this.selected = this.random.nextInt(this.moves.size());
                ((Cell)((ArrayList) this.cells.get(((Opening)(this.moves.get(this.selected))).getY())).get(((Opening)(this.moves.get(this.selected))).getX())).setWall(((Opening)(this.moves.get(this.selected))).getWall(), false);
                // setWall changes only the chosen cell; syncWalls opens the matching wall on the
                // neighbour.
                this.syncWalls();
                this.changed = true;
            }else {
                this.changed = false;
            }
        }while(this.changed == true);

        // S3: Reset
        runPhase(stepSix);


        // Runs after the reset, so reachable flags are cleared and only the marked flags carry
        // this result.
        removeDeadEnds();
    }
    //	removeDeadEnds()
    //
    private void removeDeadEnds(){ // Mark cells open both on the west/north side and on the east/south side
        // West/north form the horizontal pair and east/south the vertical pair. A cell is
        // therefore marked only when it has an open horizontal and an open vertical passage. Dead
        // ends and straight corridors stay unmarked.
        for (int j = 0; j < this.height; j++){
            for (int i = 0; i < this.width; i++){
                if ((((!((Cell)((ArrayList) this.cells.get(j)).get(i)).getWestWall().equals(true)) && (!((Cell)((ArrayList) this.cells.get(j)).get(i)).hasWestNeighbor().equals(false))) ||
                        ((!((Cell)((ArrayList) this.cells.get(j)).get(i)).getNorthWall().equals(true)) && (!((Cell)((ArrayList) this.cells.get(j)).get(i)).hasNorthNeighbor().equals(false)))) &&
                        (((!((Cell)((ArrayList) this.cells.get(j)).get(i)).getEastWall().equals(true)) && (!((Cell)((ArrayList) this.cells.get(j)).get(i)).hasEastNeighbor().equals(false))) ||
                        ((!((Cell)((ArrayList) this.cells.get(j)).get(i)).getSouthWall().equals(true)) && (!((Cell)((ArrayList) this.cells.get(j)).get(i)).hasSouthNeighbor().equals(false))))){
                    ((Cell)((ArrayList) this.cells.get(j)).get(i)).setMarked(true);
                }
            }
        }
    }
    //	carveSquare(x,y)
    //
    // Close the walls of a fully open 2x2 block
    private Boolean carveSquare(int x, int y){
        // The block covers (x,y), (x+1,y), (x,y+1) and (x+1,y+1). The test reads one side of each
        // inner wall and relies on syncWalls having kept both sides equal.
        Boolean returnValue = false;
        // Both sides of each wall are closed below because syncWalls only spreads openings, never
        // closings.
        if (((((Cell)((ArrayList) this.cells.get(y)).get(x)).getNorthWall().equals(false)) && (((Cell)((ArrayList) this.cells.get(y)).get(x)).getSouthWall().equals(false)) &&
                (((Cell)((ArrayList) this.cells.get(y+1)).get(x + 1)).getEastWall().equals(false)) && (((Cell)((ArrayList) this.cells.get(y+1)).get(x + 1)).getWestWall().equals(false)))){
            ((Cell)((ArrayList) this.cells.get(y)).get(x)).setNorthWall(true);
            ((Cell)((ArrayList) this.cells.get(y)).get(x + 1)).setWestWall(true);
            ((Cell)((ArrayList) this.cells.get(y)).get(x)).setSouthWall(true);
            ((Cell)((ArrayList) this.cells.get(y+1)).get(x)).setEastWall(true);
            ((Cell)((ArrayList) this.cells.get(y)).get(x + 1)).setSouthWall(true);
            ((Cell)((ArrayList) this.cells.get(y+1)).get(x + 1)).setEastWall(true);
            ((Cell)((ArrayList) this.cells.get(y+1)).get(x)).setNorthWall(true);
            ((Cell)((ArrayList) this.cells.get(y+1)).get(x + 1)).setWestWall(true);
            returnValue =  true;
        }
        return returnValue;
    }
    /**
     * Clears reachability only; walls and marks stay as they are.
     */
    private void resetCell(int x, int y){
        ((Cell)((ArrayList) this.cells.get(y)).get(x)).setReachable(false); // Reset the square
    }

    //	runPhase(phase)
    //
    private Boolean runPhase(int phase){
        Boolean result = false;
        int maxX;					// Upper X bounds of loop
        int maxY;					// Upper Y bounds of loop

        // Example: width 5 gives x from 0 to 3, so x + 1 reaches at most the last column, 4.
        if (phase == stepFour) {
            maxX = this.width - 1;		// Prevents carve oversteping
            maxY = this.height - 1;		// Prevents carve oversteping
        }else{
            maxX = this.width;
            maxY = this.height;
        }
        for (int j = 0; j < maxY; j++){ 		// Loop through Y (row)
            for (int i = 0; i < maxX; i++){ 	// Loop through X (col)
                if(phase == stepOne){ 												// Step One
                    randomlyOpenWalls(i,j);
                } else {
                    if(phase == stepTwo){ 											// Step Two
                        if(knockDownWall(i,j).equals(true)){
                            result = true;
                        }
                    } else if(phase == stepThree){ 								// Step Three
                        if(closeOneWall(i,j).equals(true)){
                            result = true;
                        }
                    } else if(phase == stepFour){ 								// Step Four
                        if(carveSquare(i,j).equals(true)){
                            result = true;
                        }
                    } else if(phase == stepFive){ 								// Step Five
                        openCorridor(i,j);
                    } else if(phase == stepSix){									// Step Six
                        resetCell(i,j);
                    } else if(phase == stepSeven){	 							// Step Seven
                        if(findFrontier(i,j).equals(true)){
                            result = true;
                        }
                    }
                }
            }
        }
        // Syncs after every phase, even those that only read walls, so both sides of each opening
        // match before the next phase.
        syncWalls();
        return(result);
    }
    //	syncWalls()
    //
    private void syncWalls(){
        // Only openings are copied to the neighbour; a closed wall is never spread, so closing
        // must set both sides directly. The range checks skip neighbours outside the grid. Each
        // call scans every cell, and per-cell steps call it once per cell, so a phase costs about
        // cells squared.
        for (int j = 0; j < this.height; j++){
            for (int i = 0; i < this.width; i++){
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getNorthWall().equals(false)){
                    if (this.width > (i + 1)){
                        ((Cell)((ArrayList) this.cells.get(j)).get(i + 1)).setWestWall(false);
                    }
                }
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getSouthWall().equals(false)){
                    if(this.height > (j+1)){
                        ((Cell)((ArrayList) this.cells.get(j+1)).get(i)).setEastWall(false);
                    }

                }
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getWestWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(j)).get(i)).setWestWall(false);
                    if ((i - 1) >= 0){
                        ((Cell)((ArrayList) this.cells.get(j)).get((i-1))).setNorthWall(false);
                    }
                }
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getEastWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(j)).get(i)).setEastWall(false);
                    if ((j - 1) >= 0){
                        ((Cell)((ArrayList) this.cells.get(j-1)).get((i))).setSouthWall(false);
                    }
                }
            }
        }
    }
    //	randomlyOpenWalls(x,y)
    //
    @SuppressWarnings({ "rawtypes", "unused" })
    private void randomlyOpenWalls(int x, int y){ // randomly opens closed north and south walls

        ArrayList tempInt = new ArrayList(); // Copy of the closed walls
        tempInt = (ArrayList)((Cell)((ArrayList) this.cells.get(y)).get(x)).getClosedWalls().clone();


        // Walks a clone taken before any wall opens. Each closed north or south wall opens when
        // nextInt(30) gives 21 to 29, a 9 in 30 chance. West and east walls are never opened here.
        for (int counter = 0; counter < tempInt.size(); counter++){
            if (((Integer)(tempInt.get(counter))).intValue() == this.northWall && this.random.nextInt(30) > 20){
                ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWall(this.northWall, false);
            }else if (((Integer)(tempInt.get(counter))).intValue() == this.southWall && this.random.nextInt(30) > 20){
                ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWall(this.southWall, false);
            }
        }
        syncWalls();
    }
    //	openCorridor(x,y)
    //
    private void openCorridor(int x, int y){ // Only run at cells that have 2 used walls
        // A cell with exactly two used walls gets both opened, whatever their state.
        if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().size() == 2){
            for (int q = 0; q < ((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().size(); q++){ // Cycles through list of used walls
                if (((Integer)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().get(q)).intValue() == this.northWall){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setNorthWall(false);
                }else if (((Integer)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().get(q)).intValue()== this.southWall){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setSouthWall(false);
                }else if (((Integer)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().get(q)).intValue() == this.westWall){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWestWall(false);
                }else if (((Integer)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().get(q)).intValue() == this.eastWall){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setEastWall(false);
                }
            }
        }
        syncWalls();
    }
    //	knockDownWall(x,y)
    //
    @SuppressWarnings({ "rawtypes", "unused" })
    private Boolean knockDownWall(int x, int y){ // If all used walls of the cell are closed, knock one down randomly
        Boolean result = false;
        ArrayList tempInt = new ArrayList(); // Copy of the closed walls
        tempInt = (ArrayList)((Cell)((ArrayList) this.cells.get(y)).get(x)).getClosedWalls().clone();

        ArrayList tempVector = new ArrayList(); // Copy of the used walls
        tempVector = (ArrayList)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().clone();

        // Equal sizes mean every used wall is closed, and one of them is opened at random. A cell
        // with no used walls would pass with both lists empty, and Random.nextInt(0) throws
        // IllegalArgumentException.
        if (tempInt.size() == tempVector.size()){
            ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWall(((Integer)(tempInt.get(this.random.nextInt(tempInt.size())))).intValue(), false);
            result = true;
        }
        syncWalls();
        return(result);
    }
    //	findFrontier(x,y)
    //
    private Boolean findFrontier(int x, int y){	// Collect closed walls between an unreached cell and a reached neighbor
        Boolean result = false;
        // A cell adds one move per closed wall facing a reached cell, up to four. Cells with
        // several reached neighbours therefore weigh more in the random pick.
        if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getReachable().equals(false)){		// Cell is not reachable yet
            if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getWestWall().equals(true)){		// West wall is closed
                if(((Cell)((ArrayList) this.cells.get(y)).get(x-1)).getReachable().equals(true)){			// Cell behind it is reachable
                    result = true;
                    this.moves.add(new Opening(x, y, this.westWall));
                }
            }
            if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getNorthWall().equals(true)){		// North wall is closed
                if(((Cell)((ArrayList) this.cells.get(y)).get(x+1)).getReachable().equals(true)){	// Cell behind it is reachable
                    result = true;
                    this.moves.add(new Opening(x, y, this.northWall));
                }
            }
            if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getEastWall().equals(true)){		// East wall is closed
                if(((Cell)((ArrayList) this.cells.get(y-1)).get(x)).getReachable().equals(true)){	// Cell behind it is reachable
                    result = true;
                    this.moves.add(new Opening(x, y, this.eastWall));
                }
            }
            if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getSouthWall().equals(true)){		// South wall is closed
                if(((Cell)((ArrayList) this.cells.get(y+1)).get(x)).getReachable().equals(true)){	// Cell behind it is reachable
                    result = true;
                    this.moves.add(new Opening(x, y, this.southWall));
                }
            }
        }

        return(result);
    }
    //	closeOneWall(x,y)
    //
    @SuppressWarnings({ "rawtypes", "unused" })
    private Boolean closeOneWall(int x, int y){ // Handles cells with exactly one open wall
        Boolean result = false;
        ArrayList tempInt = new ArrayList(); // Copy of the closed walls
        tempInt = (ArrayList)((Cell)((ArrayList) this.cells.get(y)).get(x)).getClosedWalls().clone();

        ArrayList tempVector = new ArrayList(); // Copy of the used walls
        tempVector = (ArrayList)((Cell)((ArrayList) this.cells.get(y)).get(x)).getUsedWalls().clone();

        // Example: four used walls with three closed gives 4 - 3 = 1. With three used walls, one
        // of the two closed walls opens at random. With four, the opposite wall on the same axis
        // opens, making a straight passage (north open gives west, east open gives south). With
        // two used walls nothing changes, but true is still returned.
        if ((tempVector.size() - tempInt.size()) == 1){ // Exactly one wall is open
            if (tempVector.size() == 3){
                ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWall(((Integer)(tempInt.get(random.nextInt(tempInt.size())))).intValue(), false);
            }else if (tempVector.size() == 4){
                if(((Cell)((ArrayList) this.cells.get(y)).get(x)).getNorthWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setWestWall(false);
                }else if (((Cell)((ArrayList) this.cells.get(y)).get(x)).getWestWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setNorthWall(false);
                }else if (((Cell)((ArrayList) this.cells.get(y)).get(x)).getEastWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setSouthWall(false);
                }else if (((Cell)((ArrayList) this.cells.get(y)).get(x)).getSouthWall().equals(false)){
                    ((Cell)((ArrayList) this.cells.get(y)).get(x)).setEastWall(false);
                }

            }
            result = true;
        }
        syncWalls();
        return(result);
    }
    //	floodFrontier(runFromZero)
    //
    private Boolean floodFrontier(Boolean runFromZero){	// Flood reachable zone one step further
        // Marks the open neighbors of the current stack as reachable
        // and collects them in nextStack for the following step

        Boolean b_reachableIsSet = false; // Indicates the set the reachable state on the Cell


        // A restart clears every reachable flag first, so the region is counted again from (0,0).
        if(runFromZero.equals(true)){					// Run for the first time
            runPhase(stepSix);
            this.stack.clear();
            this.stack.add(new Coord(0,0));	// Start at 0,0
            ((Cell)((ArrayList) this.cells.get(0)).get(0)).setReachable(true);
        }else{
            this.stack.clear();
            ArrayList tempStack = new ArrayList();
            // The clone must come before nextStack.clear() below; sharing one list would empty the
            // layer about to be walked.
            tempStack = (ArrayList)this.nextStack.clone();
            this.stack = tempStack;             // Previously found cells are stored in the stack
        }
        this.nextStack.clear();						// Temporary store

        // Cells are marked reachable when queued, so each enters nextStack at most once per flood.
        // Neighbour indexes are not range-checked, so every open wall must have a cell behind it.
        if(this.stack.size() > 0){
            for(int q = 0 ; q < this.stack.size() ; q++){			// Loop through stack
                for(int j = 0 ; j < ((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn())).getOpenWalls().size() ; j++){ // Open walls of q
                    if(((Integer)((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn())).getOpenWalls().get(j)).equals(this.northWall)){ //	x+ North
                        if(((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn()+1)).getReachable().equals(false)){ // Not reached yet
                            ((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn()+1)).setReachable(true); // Mark as reachable
                            b_reachableIsSet = true;
                            this.nextStack.add(new Coord(((Coord)(this.stack.get(q))).getColumn()+1,((Coord)(this.stack.get(q))).getRow()));
                        }
                    }else if(((Integer)((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn())).getOpenWalls().get(j)).equals(this.westWall)){ //	x- West
                        if(((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn()-1)).getReachable().equals(false)){ // Not reached yet
                            ((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn()-1)).setReachable(true); // Mark as reachable
                            b_reachableIsSet = true;
                            this.nextStack.add(new Coord(((Coord)(this.stack.get(q))).getColumn()-1,((Coord)(this.stack.get(q))).getRow()));
                        }
                    }else if(((Integer)((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn())).getOpenWalls().get(j)).equals(this.southWall)){ //	y+ South
                        if(((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow()+1)).get(((Coord)(this.stack.get(q))).getColumn())).getReachable().equals(false)){ // Not reached yet
                            ((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow()+1)).get(((Coord)(this.stack.get(q))).getColumn())).setReachable(true); // Mark as reachable
                            b_reachableIsSet = true;
                            this.nextStack.add(new Coord(((Coord)(this.stack.get(q))).getColumn(),((Coord)(this.stack.get(q))).getRow()+ 1));
                        }
                    }else if(((Integer)((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow())).get(((Coord)(this.stack.get(q))).getColumn())).getOpenWalls().get(j)).equals(this.eastWall)){ //	y- East
                        if(((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow()-1)).get(((Coord)(this.stack.get(q))).getColumn())).getReachable().equals(false)){ // Not reached yet
                            ((Cell)((ArrayList) this.cells.get(((Coord)(this.stack.get(q))).getRow()-1)).get(((Coord)(this.stack.get(q))).getColumn())).setReachable(true); // Mark as reachable
                            b_reachableIsSet = true;
                            this.nextStack.add(new Coord(((Coord)(this.stack.get(q))).getColumn(),((Coord)(this.stack.get(q))).getRow()-1));
                        }
                    }
                }
            }

        }

        // False means the last layer reached nothing new, which ends the flood loop in generate.
        return(b_reachableIsSet);
    }
    // ACCESSOR METHODS
    public Rect2 getCellBounds(int id) {
        int row = 0;
        int col = 0;

        // Break leaves only the inner loop, so if several rows hold the id, the last such row
        // wins. If none does, row and col stay 0 and cell (0,0) is used.
        for (int j = 0; j < this.height; j++){
            for (int i = 0; i < this.width; i++){
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getId() == id) {
                    row = j;
                    col = i;
                    break;
                }
            }
        }

        // Cell centre, shifted back by the offset
        int xo = ((col<<1)+1)*cellSize;
        int yo = ((row<<1)+1)*cellSize;

        // Example: col 2, cellSize 10, offsetX 6 give (2*2+1)*10 = 50, then (50 - 6) / 2 = 22;
        // integer division drops any half.
        xo = (xo - offsetX) / 2;
        yo = (yo - offsetY) / 2;

        return new Rect2(xo, yo, col*cellSize, row*cellSize);
    }

    /**
     * Returns the internal row list itself, so changes made by the caller change the maze.
     */
    public ArrayList getCells() {
        return cells;
    }

    /**
     * Clears the id from every cell holding it, then gives it to column x, row y, so for a nonzero
     * id only that cell holds it. An out-of-range x or y throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public void placeId(int id, int x, int y) {
        for (int j = 0; j < this.height; j++) {
            for (int i = 0; i < this.width; i++) {
                if (((Cell)((ArrayList) this.cells.get(j)).get(i)).getId() == id) {
                    ((Cell)((ArrayList) this.cells.get(j)).get(i)).setId(0);
                }
            }
        }
        ((Cell) ((ArrayList) this.cells.get(y)).get(x)).setId(id);
    }
}

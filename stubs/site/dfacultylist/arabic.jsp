<html><body><div class="faculty">
<div class="faculty_title"><a href="../dshowfacultydata/a1.jsp">Dr. Fatima Rizvi</a></div>
<div class="faculty_title">Professor</div>
<div class="faculty_title">fatima@amu.example</div>
</div><div class="photos">
<div class="recent_posts_img"><img src="../empphoto/301.jpg" alt=""></div>
</div></body></html>
